/*
 * Adapts a platform CellSignalStrengthGsm to SignalStrengthInfo. Asu, dbm and level pass straight
 * through. Values the running OS version lacks are read from hidden fields by reflection, or set
 * to Int.MAX_VALUE as the marker for no value. The three version-dependent values are computed
 * lazily, once per wrapper, and then cached.
 */
package com.zalrobex.weplansdk

import android.telephony.CellSignalStrengthGsm
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger

class CellSignalStrengthGsmWrapper(
    private val gsm: CellSignalStrengthGsm,
    override val source: CellType
) : SignalStrengthInfo {

    override val asuLevel: Int
        get() = gsm.asuLevel

    override val bitErrorRate: Int
        get() = bitErrorRateValue

    /**
     * Read again on each access, unlike the lazy values below. It is Int.MAX_VALUE when
     * isGreaterOrEqualThanR() is false.
     */
    override val rssi: Int
        get() = if (OSVersionUtils.isGreaterOrEqualThanR()) gsm.rssi else Int.MAX_VALUE

    override val dbm: Int
        get() = gsm.dbm

    override val level: Int
        get() = gsm.level

    override val signalStrength: Int
        get() = signalStrengthValue

    override val timingAdvance: Int
        get() = timingAdvanceValue

    private val signalStrengthLazy: Lazy<Int> = lazy {
        // From Q onward nothing is read, so signalStrength is always Int.MAX_VALUE there.
        if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            Int.MAX_VALUE
        } else {
            gsm.readIntField("mSignalStrength")
        }
    }

    private val signalStrengthValue: Int by signalStrengthLazy


    private val bitErrorRateLazy = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            gsm.bitErrorRate
        } else {
            gsm.readIntField("mBitErrorRate")
        }
    }

    private val bitErrorRateValue: Int by bitErrorRateLazy

    private val timingAdvanceLazy: Lazy<Int> = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanOreo()) {
            gsm.timingAdvance
        } else {
            gsm.readIntField("mTimingAdvance")
        }
    }
    private val timingAdvanceValue: Int by timingAdvanceLazy


    // Reads a hidden int field by reflection, Int.MAX_VALUE when it can't be read
    private fun CellSignalStrengthGsm.readIntField(s: String): Int {
        // getDeclaredField looks only at the runtime class's own fields. A field declared in a
        // superclass, or missing under that name, throws and yields Int.MAX_VALUE.
        return try {
            this.javaClass.getDeclaredField(s)
                .apply {
                    isAccessible = true
                }.getInt(this)
        } catch (e: Exception) {
            Logger.error(e, "Error getting value $s")
            Int.MAX_VALUE
        }
    }

    override fun toString(): String {
        return gsm.toString()
    }
}
