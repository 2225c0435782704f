/*
 * Signal values for an NR cell; type defaults to NR, so implementers need not override it.
 */
package com.zalrobex.weplansdk

interface NrSignalStrength: CellSignal {
    val nrarfcn: Int
    val csiRsrp: Int
    val csiRsrq: Int
    val csiSinr: Int
    val ssRsrp: Int
    val ssRsrq: Int
    val ssSinr: Int
    val beams: List<Int>
    val timingAdvance: Int?

    override val type: NetworkType3 get() = NetworkType3.NR
}
