/*
 * The cells seen together: one primary cell, then lists of secondary and neighbouring cells, all
 * of one generic cell type.
 */
package com.zalrobex.sdk.stats.domain.cell

import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat

interface CellEnvironmentStat {
    val primaryCell: CellStat<CellIdentityStat, CellSignalStat>
    val secondaryCellList: List<CellStat<CellIdentityStat, CellSignalStat>>
    val neighbouringCellList: List<CellStat<CellIdentityStat, CellSignalStat>>
}
