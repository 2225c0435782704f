/*
 * Supplies call statistics to DailySummaryView as date sections. getData loads the calls in the
 * global aggregation's interval on a background thread. It groups them by the section
 * aggregation's date and sorts both the sections and the calls inside each one newest first. The
 * list is then handed back on the UI thread, and getAdapter wraps it in a CallStatAdapter.
 */
package com.zalrobex.sdk.stats.view.call

import android.content.Context

import com.zalrobex.sdk.stats.domain.call.CallStat
import com.zalrobex.sdk.stats.domain.call.CallStatsRepository
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate

class CallDailyView(context: Context): DailySummaryView<SectionItem<WeplanDate, CallStat>, CallStatAdapter>(context) {

    /**
     * Lazy, so the repository provider is first looked up on the first read, which happens inside
     * getData's background block.
     */
    private val repository: CallStatsRepository<CallStat> by lazy { context.getRepositoryStatsProvider().callStatsRepository }

    override fun getAdapter(aggregationSection: Aggregation, dataList: List<SectionItem<WeplanDate, CallStat>>): CallStatAdapter {
        return CallStatAdapter(aggregationSection, dataList)
    }

    override fun getData(
        aggregationGlobal: Aggregation,
        aggregationSection: Aggregation,
        date: WeplanDate,
        callback: (List<SectionItem<WeplanDate, CallStat>>) -> Unit
    ) {
        doAsync {
            val interval = aggregationGlobal.getInterval(date)
            val dbResult = repository.getData(interval.startDateTime, interval.endDateTime)

            val sections = dbResult
                .groupBy { aggregationSection.parseDate(it.date).millis }
                .map {
                    SectionCall(WeplanDate(it.key), it.value.sortedByDescending { callStat -> callStat.date.millis })
                }.sortedByDescending {
                    it.getSectionHeader().millis
                }

            // The callback runs on the UI thread because its caller builds views and adapters from
            // the list.
            uiThread { callback(sections) }
        }
    }

    /**
     * groupBy never produces an empty group, so each section built here has a header date and at
     * least one call.
     */
    class SectionCall(
        private val date: WeplanDate,
        private val data: List<CallStat>
    ): SectionItem<WeplanDate, CallStat> {
        override fun getSectionHeader(): WeplanDate = date
        override fun getSectionItems(): List<CallStat> = data
    }
}
