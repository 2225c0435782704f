/*
 * Loads speed-test stats for one date's interval off the main thread, keeps those that pass the
 * caller's filter and groups them into date sections for the list adapter. It also turns each
 * present download or upload value into a throughput point. Then, on the UI thread, it replaces
 * any scatter chart in the top container with a new one and passes the sections to the callback.
 */
package com.zalrobex.sdk.stats.view.throughput.speedtest

import android.content.Context
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputType
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStatRepository
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.throughput.ThroughputEntry
import com.zalrobex.sdk.stats.view.throughput.ThroughputScatterChart
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate

/**
 * getCurrentFilter is applied to every stat fetched, so it decides both the listed items and the
 * charted points.
 */
internal class SpeedTestDailyView(context: Context, private val getCurrentFilter: (SpeedTestStat) -> Boolean) : DailySummaryView<SectionItem<WeplanDate, SpeedTestStat>, SpeedTestAdapter>(context) {

    class SectionSpeedTest(private val date: WeplanDate, private val data: List<SpeedTestStat>):
        SectionItem<WeplanDate, SpeedTestStat> {
        override fun getSectionHeader(): WeplanDate = date
        override fun getSectionItems(): List<SpeedTestStat> = data
    }

    /**
     * Resolved only on first use, so building the view does not touch the repository provider.
     */
    private val repository: SpeedTestStatRepository<SpeedTestStat> by lazy { context.getRepositoryStatsProvider().speedTestStatsRepository }

    override fun getAdapter(
        aggregationSection: Aggregation,
        dataList: List<SectionItem<WeplanDate, SpeedTestStat>>
    ): SpeedTestAdapter {
        return SpeedTestAdapter(aggregationSection, dataList)
    }

    override fun getData(
        aggregationGlobal: Aggregation,
        aggregationSection: Aggregation,
        date: WeplanDate,
        callback: (List<SectionItem<WeplanDate, SpeedTestStat>>) -> Unit
    ) {
        doAsync {
            // The global aggregation decides how wide the loaded period is around the given date.
            val interval = aggregationGlobal.getInterval(date)

            val allData = repository.getData(interval.startDateTime, interval.endDateTime)
            val data: List<SpeedTestStat> = allData.filter { getCurrentFilter(it) }

            // Newest sections first, and newest stats first inside each section
            val dataSections: List<SectionSpeedTest> = data.groupBy {
                // Stats whose dates map to the same millis under the section aggregation share one
                // section, and that value becomes the section's header date.
                aggregationSection.parseDate(it.date).millis
            }.map {
                SectionSpeedTest(WeplanDate(it.key), it.value.sortedByDescending { it.date.millis })
            }.sortedByDescending { it.sectionHeader.millis }


            val throughputList = arrayListOf<ThroughputEntry>()

            // Uses the filtered flat list, so a stat with both values gives two points and a stat
            // with neither gives none.
            for (stat in data) {
                if (stat.downloadThroughput != null) {
                    throughputList.add(stat.toThroughputEntry(ThroughputType.Download))
                }

                if (stat.uploadThroughput != null) {
                    throughputList.add(stat.toThroughputEntry(ThroughputType.Upload))
                }
            }

            uiThread {
                val container = this@SpeedTestDailyView.topContainer
                // Walks backwards so removeViewAt does not shift the children still to be checked;
                // this keeps repeated loads from stacking charts.
                for (i in container.childCount - 1 downTo 0) {
                    if (container.getChildAt(i) is ThroughputScatterChart) {
                        container.removeViewAt(i)
                    }
                }
                ThroughputScatterChart(context).apply {
                    this.setData(throughputList)
                    this@SpeedTestDailyView.topContainer.addView(this)
                }

                // Runs after the chart is added, on the UI thread.
                callback(dataSections)
            }
        }
    }

    /**
     * The entry reads from the stat on every access instead of copying values when it is built.
     */
    private fun SpeedTestStat.toThroughputEntry(throughputType: ThroughputType): ThroughputEntry {
        return object: ThroughputEntry {
            override val throughput: Float
                get() {
                    // Here type is the entry's own property, so it equals throughputType; a
                    // missing value or Unknown gives 0f.
                    return when (type) {
                        ThroughputType.Download -> downloadThroughput?.toFloat() ?: 0f
                        ThroughputType.Upload -> uploadThroughput?.toFloat() ?: 0f
                        ThroughputType.Unknown -> 0f
                    }
                }

            override val connection: ConnectionStat
                get() = this@toThroughputEntry.connection

            override val date: WeplanDate
                get() = this@toThroughputEntry.date

            override val type: ThroughputType
                get() = throughputType
        }
    }
}
