/*
 * Fills the cell stats screen with network cell snapshots. CellStatsActivity holds the current
 * signal-strength and cell-type filters, and both are passed into a new NetworkCellDailyView each
 * time the base asks for a daily view. Its sections are headed by a WeplanDate.
 */
package com.zalrobex.sdk.stats.view.cell.snapshot

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.cell.CellStatsActivity
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.date.WeplanDate

/**
 * Shows every stored cell snapshot, with the signal picked in the cell filter.
 */
internal class NetworkCellActivity : CellStatsActivity<SectionItem<WeplanDate, NetworkCellStat>, NetworkCellStatAdapter>() {

    override fun getTitleResource(): Int = R.string.stat_cell_snapshot

    override fun createDailySummaryView(): DailySummaryView<SectionItem<WeplanDate, NetworkCellStat>, NetworkCellStatAdapter> {
        return NetworkCellDailyView(this, currentSignalStrengthFilter, cellTypeFilter)
    }
}
