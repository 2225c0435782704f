/*
 * Loads indoor stats off the main thread for a daily summary screen and groups them into date
 * sections for the sticky-header adapter. getData fetches the repository rows inside the interval
 * that the global aggregation derives from the chosen date. It buckets them by the section
 * aggregation's date and returns the sorted sections through the callback on the UI thread.
 * getAdapter then wraps that section list.
 */
package com.zalrobex.sdk.stats.view.indoor

import android.content.Context
import com.zalrobex.sdk.stats.domain.indoor.IndoorStat
import com.zalrobex.sdk.stats.domain.indoor.IndoorStatsRepository
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate

internal class IndoorDailyView(context: Context) : DailySummaryView<SectionItem<WeplanDate, IndoorStat>, IndoorStatAdapter>(context) {

    /**
     * Resolved on first access, so the stats provider is only looked up once data is first
     * requested.
     */
    private val repository: IndoorStatsRepository<IndoorStat> by lazy {
        context.getRepositoryStatsProvider().indoorStatsRepository
    }

    override fun getData(
        aggregationGlobal: Aggregation,
        aggregationSection: Aggregation,
        date: WeplanDate,
        callback: (List<SectionItem<WeplanDate, IndoorStat>>) -> Unit
    ) {
        doAsync {
            val interval = aggregationGlobal.getInterval(date)
            repository.getData(interval.startDateTime, interval.endDateTime)
                .groupBy {
                    // Stats whose dates map to the same millis under the section aggregation end
                    // up in one section, keyed by that value.
                    aggregationSection.parseDate(it.date).millis
                }.map {
                    SectionIndoor(WeplanDate(it.key), it.value.sortedWith(IndoorStatDateComparator()))
                }.sortedByDescending { it.getSectionHeader().millis }.run {
                    // The callback runs on the UI thread, so callers may touch views directly with
                    // the result.
                    uiThread {
                        callback(this)
                    }
                }
        }
    }

    override fun getAdapter(
        aggregationSection: Aggregation,
        dataList: List<SectionItem<WeplanDate, IndoorStat>>
    ) = IndoorStatAdapter(aggregationSection, dataList)

    /**
     * Fixed section whose header is the grouping key date and whose items are that bucket's stats.
     */
    class SectionIndoor(
        private val date: WeplanDate,
        private val data: List<IndoorStat>
    ) : SectionItem<WeplanDate, IndoorStat> {
        override fun getSectionHeader() = date
        override fun getSectionItems() = data
    }
}
