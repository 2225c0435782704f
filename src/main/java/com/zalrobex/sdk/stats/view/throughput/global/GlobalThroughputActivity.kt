/*
 * Wires app throughput into BaseThroughputActivity. The base holds throughputFilter, and each
 * daily view it asks for is a new GlobalThroughputDailyView given that filter. Its sections of
 * GlobalThroughputViewStat items under a WeplanDate therefore follow the filter boxes.
 */
package com.zalrobex.sdk.stats.view.throughput.global

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.throughput.BaseThroughputActivity
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.date.WeplanDate

/**
 * Shows the data sessions of the apps, filtered by the coverage and direction boxes.
 */
class GlobalThroughputActivity : BaseThroughputActivity<SectionItem<WeplanDate, GlobalThroughputViewStat>, GlobalThroughputAdapter>() {

    override fun getTitleResource(): Int = R.string.stat_global_throughput

    override fun createDailySummaryView(): DailySummaryView<SectionItem<WeplanDate, GlobalThroughputViewStat>, GlobalThroughputAdapter> {
        return GlobalThroughputDailyView(this, throughputFilter)
    }
}
