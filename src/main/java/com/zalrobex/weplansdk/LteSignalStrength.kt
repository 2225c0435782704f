/*
 * Wraps a platform CellSignalStrengthLte behind the LteSignal2 interface. Values that only newer
 * Android versions expose are read through public getters where the version check passes. On older
 * versions some of them are read by reflection on hidden fields, and others have no fallback.
 * Int.MAX_VALUE is the shared marker for a value that is unavailable. The lazy values are computed
 * on first access and then cached for the wrapper's lifetime, while asuLevel, dbm, level and
 * timingAdvance are read live on every access.
 */
package com.zalrobex.weplansdk

import android.telephony.CellSignalStrengthLte

import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger

internal class LteSignalStrength(
    private val lte: CellSignalStrengthLte,
    override val source: CellType
) : LteSignal2 {

    /**
     * From Q onward this is never read and is always Int.MAX_VALUE. Below Q it comes from the
     * hidden mSignalStrength field.
     */
    private val signalStrengthLazy = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            Int.MAX_VALUE
        } else {
            lte.readIntField("mSignalStrength")
        }
    }

    // Reads a hidden int field by reflection, Int.MAX_VALUE when it can't be read
    private fun CellSignalStrengthLte.readIntField(name: String): Int {
        return try {
            val field = this.javaClass.getDeclaredField(name)
            // The hidden fields are not public, so access has to be forced before getInt can read
            // them.
            field.isAccessible = true
            field.getInt(this)
        } catch (e: Exception) {
            Logger.error(e, "Error getting value $name")
            Int.MAX_VALUE
        }
    }

    private val rsrpLazy = lazy {
        // Oreo and later use the public getter. Earlier versions fall back to reflection on mRsrp.
        if (OSVersionUtils.isGreaterOrEqualThanOreo()) {
            lte.rsrp
        } else {
            lte.readIntField("mRsrp")
        }
    }

    private val rsrqLazy = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanOreo()) {
            lte.rsrq
        } else {
            lte.readIntField("mRsrq")
        }
    }

    private val rssnrLazy = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanOreo()) {
            lte.rssnr
        } else {
            lte.readIntField("mRssnr")
        }
    }

    private val cqiLazy = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanOreo()) {
            lte.cqi
        } else {
            lte.readIntField("mCqi")
        }
    }

    private val cqiTableIndexLazy = lazy {
        // The table index only exists from S onward, and there is no reflection fallback for older
        // versions.
        if (OSVersionUtils.isGreaterOrEqualThanS()) {
            @Suppress("NewApi")
            lte.cqiTableIndex
        } else {
            Int.MAX_VALUE
        }
    }

    /**
     * Below Q there is no reflection fallback, so rssi reports Int.MAX_VALUE there.
     */
    private val rssiLazy = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            lte.rssi
        } else {
            Int.MAX_VALUE
        }
    }

    override val rssi: Int by rssiLazy
    /**
     * Backed by the CQI table index, so on versions below S this reads Int.MAX_VALUE.
     */
    override val bandwidth: Int by cqiTableIndexLazy
    override val asuLevel: Int get() = lte.asuLevel
    override val cqi: Int by cqiLazy
    override val dbm: Int get() = lte.dbm
    override val level: Int get() = lte.level
    override val rsrp: Int by rsrpLazy
    override val rsrq: Int by rsrqLazy
    override val rssnr: Int by rssnrLazy
    override val signalStrength: Int by signalStrengthLazy
    override val timingAdvance: Int get() = lte.timingAdvance

    override fun toString(): String {
        return lte.toString()
    }
}
