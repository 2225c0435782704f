/*
 * Describes a GSM cell whose operator code and readable id are built from zero-padded numeric
 * fields; padStart never cuts a longer value.
 */
package com.zalrobex.sdk.stats.domain.cell.identity

import com.zalrobex.sdk.stats.domain.cell.CellTypeStat

interface CellGsmIdentityStat: CellIdentityStat {
    override val type: CellTypeStat get() = CellTypeStat.GSM
    override val networkOperator: String get() = "${mcc.toString().padStart(3,'0')}${mnc.toString().padStart(2,'0')}"
    /**
     * mcc 1, mnc 2, lac 12 and cid 345 give 001-02-00012-00345.
     */
    override val nonEncriptedCellId: String get() = "${mcc.toString().padStart(3,'0')}-${mnc.toString().padStart(2,'0')}-${lac.toString().padStart(5,'0')}-${cid.toString().padStart(5,'0')}"

    val cid: Int
    val lac: Int
    val arfcn: Int
    val bsic: Int
    val mcc: Int
    val mnc: Int
}
