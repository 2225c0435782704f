/*
 * Loads the pings in the global aggregation's interval on a background thread. It groups them into
 * date sections by the section aggregation, with sections and the pings inside them sorted newest
 * first. Back on the UI thread it adds a candle chart for the chosen stat and hands the sections
 * to the callback. getAdapter wraps those sections in a PingStatAdapter.
 */
package com.zalrobex.sdk.stats.view.ping

import android.content.Context

import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.ping.PingStat
import com.zalrobex.sdk.stats.domain.ping.PingStatsRepository
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate

class PingDailyView(context: Context,
                    private val currentStatType: PingStatCandleChart.Stat)
    : DailySummaryView<SectionItem<WeplanDate, PingStat>, PingStatAdapter>(context) {

    /**
     * The header is the section's start date. The items arrive already sorted newest first.
     */
    class SectionPing(private val date: WeplanDate,
                      private val data: List<PingStat>): SectionItem<WeplanDate, PingStat> {

        override fun getSectionHeader(): WeplanDate = date

        override fun getSectionItems(): List<PingStat> = data
    }

    /**
     * The repository is fetched on first use, which is inside getData's background block.
     */
    private val repository: PingStatsRepository<PingStat> by lazy { context.getRepositoryStatsProvider().pingStatsRepository }

    override fun getAdapter(aggregationSection: Aggregation,
                            dataList: List<SectionItem<WeplanDate, PingStat>>): PingStatAdapter
    = PingStatAdapter(aggregationSection, dataList)

    /**
     * The chart is built from the full, unsectioned list, so it covers the whole interval. Each
     * call adds one more chart view to topContainer.
     */
    private fun initGraph(list: List<PingStat>) {
        PingStatCandleChart(context).let { chart ->
            chart.setData(list, currentStatType)
            topContainer.addView(chart)
        }
    }

    override fun getData(aggregationGlobal: Aggregation,
                         aggregationSection: Aggregation,
                         date: WeplanDate,
                         callback: (List<SectionItem<WeplanDate, PingStat>>) -> Unit) {
        doAsync {
            val interval = aggregationGlobal.getInterval(date)

            val pingList = repository.getData(interval.startDateTime, interval.endDateTime)
            // The key is the millis of parseDate's result, so pings whose parsed dates are equal
            // share a section. An empty list yields no sections.
            val sectionedPings = pingList.groupBy { pingStat ->
                val aggregatedStartDate = aggregationSection.parseDate(pingStat.date)
                return@groupBy aggregatedStartDate.millis
            }.map{ mapEntry ->
                SectionPing(WeplanDate(mapEntry.key), mapEntry.value.sortedWith(PingStatDateDescComparator()))

            }.sortedByDescending { it.getSectionHeader().millis }

            // View changes must run here, not in doAsync. The chart is added before the callback
            // receives the sections, even when the list is empty.
            uiThread {
                initGraph(pingList)
                callback(sectionedPings)
            }
        }
    }
}
