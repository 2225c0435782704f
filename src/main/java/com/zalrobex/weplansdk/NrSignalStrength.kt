package com.zalrobex.weplansdk

internal interface NrSignalStrength: CellSignal {
    val nrarfcn: Int
    val csiRsrp: Int
    val csiRsrq: Int
    val csiSinr: Int
    val ssRsrp: Int
    val ssRsrq: Int
    val ssSinr: Int
    val beams: List<Int>
    /**
     * Nullable because a timing advance may be absent.
     */
    val timingAdvance: Int?

    override fun getCellType(): NetworkType3 = NetworkType3.NR
}
