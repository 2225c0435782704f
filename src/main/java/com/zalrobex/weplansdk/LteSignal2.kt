/*
 * Describes an LTE cell signal whose type is fixed to NetworkType3.LTE, with each reading held as
 * an Int.
 */
package com.zalrobex.weplansdk

interface LteSignal2 : CellSignal {
    override val type: NetworkType3
        get() = NetworkType3.LTE
    val timingAdvance: Int
    val rssi: Int
    val rsrp: Int
    val rsrq: Int
    val rssnr: Int
    val cqi: Int
    val signalStrength: Int
    val bandwidth: Int
}
