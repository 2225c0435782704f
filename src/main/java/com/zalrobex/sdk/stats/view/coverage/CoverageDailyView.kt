/*
 * Loads coverage-time stats for a chosen date off the main thread, groups them into dated sections
 * and hands them to the daily summary base view, which turns them into a CoverageTimeAdapter. The
 * filter given at construction drops stats before any grouping, so filtered stats never create a
 * section.
 */
package com.zalrobex.sdk.stats.view.coverage

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStatRepository
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate

class CoverageDailyView(context: Context, private val filter: (CoverageTimeStat) -> Boolean) : DailySummaryView<SectionItem<WeplanDate, CoverageTimeStat>, CoverageTimeAdapter>(context) {

    /**
     * Lazy, so the repository provider is looked up on the first load instead of when the view is
     * built.
     */
    private val coverageRepo: CoverageTimeStatRepository<CoverageTimeStat> by lazy {
        context.getRepositoryStatsProvider().coverageTimeStatRepository
    }

    override fun getSummaryLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    override fun getData(
        aggregationGlobal: Aggregation,
        aggregationSection: Aggregation,
        date: WeplanDate,
        callback: (List<SectionItem<WeplanDate, CoverageTimeStat>>) -> Unit
    ) {
        // The repository read, filtering, grouping and sorting all run in the background; only the
        // callback is posted to the UI thread.
        doAsync {
            // The global aggregation sets the range to fetch, and the section aggregation sets the
            // buckets.
            val interval = aggregationGlobal.getInterval(date)
            // Stats whose dates parse to the same instant share one section keyed by that instant.
            // Within a section, stats are ordered by networkCoverage from highest to lowest.
            // Sections are ordered newest first, and an empty fetch yields an empty list.
            val coverageList = coverageRepo.getData(interval.startDateTime, interval.endDateTime)
                                            .filter { filter(it) }
                                            .groupBy { aggregationSection.parseDate(it.date).millis }
                                            .map { (date, data) -> SectionCoverage(WeplanDate(date), data.sortedByDescending { it.coverage.networkCoverage }) }
                                            .sortedByDescending { it.getSectionHeader().millis }

            uiThread {
                callback(coverageList)
            }
        }
    }

    override fun getAdapter(
        aggregationSection: Aggregation,
        dataList: List<SectionItem<WeplanDate, CoverageTimeStat>>
    ): CoverageTimeAdapter = CoverageTimeAdapter(aggregationSection, dataList)

    /**
     * Holds one group: the bucket date as header and its stats as items.
     */
    class SectionCoverage(private val date: WeplanDate, private val data: List<CoverageTimeStat>) : SectionItem<WeplanDate, CoverageTimeStat> {
        override fun getSectionHeader(): WeplanDate = date

        override fun getSectionItems(): List<CoverageTimeStat> = data
    }
}
