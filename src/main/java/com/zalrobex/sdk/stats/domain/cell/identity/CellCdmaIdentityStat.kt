/*
 * Describes a CDMA cell: no network operator, cellId's decimal text as the readable id, and five
 * CDMA-specific Int fields.
 */
package com.zalrobex.sdk.stats.domain.cell.identity

import com.zalrobex.sdk.stats.domain.cell.CellTypeStat

interface CellCdmaIdentityStat: CellIdentityStat {
    override val type: CellTypeStat get() = CellTypeStat.CDMA
    override val networkOperator: String? get() = null
    override val nonEncriptedCellId: String get() = cellId.toString()

    val systemId: Int
    val networkId: Int
    val basestationId: Int
    val latitude: Int
    val longitude: Int
}
