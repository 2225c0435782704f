/*
 * Puts data usage into the shared stats screen. The out projection lets any subtype of
 * GlobalDataUsageNetworkSummary head a section of GlobalDataUsageCellSummary rows, and
 * GlobalDataUsageDailyView is built from this activity alone.
 */
package com.zalrobex.sdk.stats.view.data

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.view.BaseStatsActivity
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView

/**
 * Shows the data used per network and cell, one page per day.
 */
class GlobalDataUsageStatActivity :
    BaseStatsActivity<SectionItem<out GlobalDataUsageNetworkSummary, GlobalDataUsageCellSummary>, GlobalDataUsageStatAdapter>() {

    override fun getTitleResource(): Int = R.string.stat_global_data_usage

    override fun createDailySummaryView(): DailySummaryView<SectionItem<out GlobalDataUsageNetworkSummary, GlobalDataUsageCellSummary>, GlobalDataUsageStatAdapter> {
        return GlobalDataUsageDailyView(this)
    }
}
