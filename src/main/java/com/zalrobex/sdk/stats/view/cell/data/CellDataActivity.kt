package com.zalrobex.sdk.stats.view.cell.data

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.cell.CellDataStat
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.cell.CellStatsActivity
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.date.WeplanDate

/**
 * Shows the cells seen, summed per hour, with the signal picked in the cell filter.
 */
internal class CellDataActivity : CellStatsActivity<SectionItem<WeplanDate, CellDataStat>, CellDataStatAdapter>() {

    override fun getTitleResource(): Int = R.string.stat_cell_data

    override fun createDailySummaryView(): DailySummaryView<SectionItem<WeplanDate, CellDataStat>, CellDataStatAdapter> {
        return CellDataDailyView(this, currentSignalStrengthFilter, cellTypeFilter)
    }
}
