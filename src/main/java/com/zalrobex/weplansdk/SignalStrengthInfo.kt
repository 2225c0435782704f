/*
 * Declares GSM signal readings; type defaults to NetworkType3.GSM, so implementers supply the four
 * values.
 */
package com.zalrobex.weplansdk

/**
 * GSM cell signal values
 */
interface SignalStrengthInfo: CellSignal {

    val signalStrength: Int

    val timingAdvance: Int

    val rssi: Int

    val bitErrorRate: Int

    override val type: NetworkType3 get() = NetworkType3.GSM

}
