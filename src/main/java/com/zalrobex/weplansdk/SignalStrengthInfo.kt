package com.zalrobex.weplansdk

/**
 * GSM cell signal values
 */
interface SignalStrengthInfo: CellSignal {

    val signalStrength: Int

    val timingAdvance: Int

    val rssi: Int

    val bitErrorRate: Int

    override fun getDefaultType(): NetworkType3 = NetworkType3.GSM

    /**
     * The default reading is this signal's own dbm value, with no conversion.
     */
    override fun getDefaultDbm(): Int = dbm
}
