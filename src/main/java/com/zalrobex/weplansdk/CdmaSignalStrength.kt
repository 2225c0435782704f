/*
 * Wraps an Android CellSignalStrengthCdma as a CdmaSignal and tags it with the given source. Each
 * property reads the wrapped platform object on every access rather than holding its own values,
 * so results follow whatever that object reports.
 */
package com.zalrobex.weplansdk

import android.telephony.CellSignalStrengthCdma

/**
 * The NewApi lint check is suppressed, so nothing here checks that the running platform provides
 * CellSignalStrengthCdma.
 */
@Suppress("NewApi")
internal class CdmaSignalStrength(
    private val cellSignalStrengthCdma: CellSignalStrengthCdma,
    override val source: CellType
) : CdmaSignal {

    override val cdmaDbm: Int
        get() = cellSignalStrengthCdma.cdmaDbm

    override val cdmaEcio: Int
        get() = cellSignalStrengthCdma.cdmaEcio

    override val cdmaLevel: Int
        get() = cellSignalStrengthCdma.cdmaLevel

    override val evdoDbm: Int
        get() = cellSignalStrengthCdma.evdoDbm

    override val evdoEcio: Int
        get() = cellSignalStrengthCdma.evdoEcio

    override val evdoLevel: Int
        get() = cellSignalStrengthCdma.evdoLevel

    override val evdoSnr: Int
        get() = cellSignalStrengthCdma.evdoSnr

    override val dbm: Int
        get() = cellSignalStrengthCdma.dbm

    override val asuLevel: Int
        get() = cellSignalStrengthCdma.asuLevel

    override val level: Int
        get() = cellSignalStrengthCdma.level

    /**
     * This delegates to the platform object's text form, so source does not appear in it.
     */
    override fun toString(): String {
        return cellSignalStrengthCdma.toString()
    }
}
