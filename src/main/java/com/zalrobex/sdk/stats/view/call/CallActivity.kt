/*
 * Plugs calls into the shared stats screen. BaseStatsActivity takes the title resource and a
 * CallDailyView built on this activity, whose sections pair a WeplanDate header with that day's
 * CallStat items.
 */
package com.zalrobex.sdk.stats.view.call

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.call.CallStat
import com.zalrobex.sdk.stats.view.BaseStatsActivity
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.date.WeplanDate

/**
 * Shows the stored calls, one page per day.
 */
class CallActivity : BaseStatsActivity<SectionItem<WeplanDate, CallStat>, CallStatAdapter>() {

    override fun getTitleResource(): Int = R.string.stat_call

    override fun createDailySummaryView(): DailySummaryView<SectionItem<WeplanDate, CallStat>, CallStatAdapter> {
        return CallDailyView(this)
    }
}
