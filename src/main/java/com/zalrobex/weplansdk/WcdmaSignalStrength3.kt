/*
 * WCDMA signal values, whose type defaults to NetworkType3.WCDMA.
 */
package com.zalrobex.weplansdk

interface WcdmaSignalStrength3 : CellSignal {
    val rssi: Int
    val bitErrorRate: Int
    val rscp: Int
    val ecNo: Int
    override val type: NetworkType3 get() = NetworkType3.WCDMA
}
