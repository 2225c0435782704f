package com.zalrobex.sdk.stats.domain.cell.identity

import com.zalrobex.sdk.stats.domain.cell.CellTypeStat

interface CellWcdmaIdentityStat: CellIdentityStat {
    override val type: CellTypeStat get() = CellTypeStat.WCDMA
    override val networkOperator: String
        get() = "${mcc.toString().padStart(3, '0')}${mnc.toString().padStart(2, '0')}"
    /**
     * The rnc is dropped from the text, so two cells under different controllers can print the
     * same.
     */
    override val nonEncriptedCellId: String
        get() {
            val mccString = mcc.toString().padStart(3, '0')
            val mncString = mnc.toString().padStart(2, '0')
            // For a cid of at most 28 bits only the low 16 bits appear, e.g. cid 65537 (rnc 1,
            // cell 1) gives 00001.
            val lacString = lac.toString().padStart(5, '0')
            //The cid is taken as 28 bits: the first 12 are the rnc (controller id)
            val cidBinaryRepresentation = Integer.toBinaryString(cid).padStart(28, '0')
            //The last 16 bits are the cell id itself
            val cidString =
                cidBinaryRepresentation.substring(12).toLong(2).toString(10)
                    .padStart(5, '0')

            return "$mccString-$mncString-$lacString-$cidString"
        }

    val cid: Int
    val lac: Int
    val uarfcn: Int
    val mcc: Int
    val mnc: Int
    val psc: Int
}
