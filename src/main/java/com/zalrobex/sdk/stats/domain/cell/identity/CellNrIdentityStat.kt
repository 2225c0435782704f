/*
 * Describes a 5G NR cell, exposing nci as cellId and building the operator code and readable id
 * from padded mcc and mnc.
 */
package com.zalrobex.sdk.stats.domain.cell.identity

import com.zalrobex.sdk.stats.domain.cell.CellTypeStat

interface CellNrIdentityStat: CellIdentityStat {
    override val cellId: Long get() = nci
    override val type: CellTypeStat get() = CellTypeStat.NR
    override val networkOperator: String get() = "${mcc.toString().padStart(3,'0')}${mnc.toString().padStart(2,'0')}"
    /**
     * nci is appended unpadded, for example 310-260-12345.
     */
    override val nonEncriptedCellId: String get() = "${mcc.toString().padStart(3,'0')}-${mnc.toString().padStart(2,'0')}-${cellId}"

    val nci: Long
    val mcc: Int
    val mnc: Int
    val tac: Int
    val nrarfcn: Int
    val frequency: Int
    val pci: Int
}
