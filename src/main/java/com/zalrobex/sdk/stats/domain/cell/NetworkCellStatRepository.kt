/*
 * Stores cell snapshots. getData reads back the raw snapshots and getCellData the per-cell
 * summaries, each for a date range.
 */
package com.zalrobex.sdk.stats.domain.cell

import com.zalrobex.sdk.stats.domain.StatRepository
import com.zalrobex.utils.date.WeplanDate

interface NetworkCellStatRepository<out DATA : NetworkCellStat> : StatRepository<NetworkCellStat, DATA> {
    fun getCellData(dateStart: WeplanDate, dateEnd: WeplanDate): List<CellDataStat>
}
