package com.zalrobex.sdk.stats.domain.cell.identity

import com.zalrobex.sdk.stats.domain.cell.CellTypeStat

interface CellIdentityStat {
    val cellId: Long
    val type: CellTypeStat
    val networkOperator: String?
    val nonEncriptedCellId: String
    val operatorNameShort: String?
    val operatorNameLong: String?

    /**
     * Stands for an identity that could not be mapped: no cell id (Long.MAX_VALUE) and UNKNOWN type.
     */
    object FakeCellIdentity : CellIdentityStat {
        override val cellId: Long = Long.MAX_VALUE
        override val type: CellTypeStat = CellTypeStat.UNKNOWN
        override val networkOperator: String? = null
        override val nonEncriptedCellId: String = ""
        override val operatorNameShort: String? = null
        override val operatorNameLong: String? = null
    }
}
