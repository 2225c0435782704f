/*
 * Builds the daily summary of network cell statistics. getData reads the chosen interval from the
 * stats repository on a background thread. It keeps entries with a valid signal that pass both
 * filters and groups them into dated sections. Back on the UI thread, it adds a scatter chart of
 * the flat filtered list to topContainer and then hands the sections to the callback. getAdapter
 * turns those sections into a NetworkCellStatAdapter.
 */
package com.zalrobex.sdk.stats.view.cell.snapshot

import android.content.Context
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.cell.filterByValidSignal
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.cell.NetworkCellStatScatter
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate

/**
 * An entry is dropped from both the list and the chart when getCurrentFilter returns Int.MAX_VALUE
 * for its signal. cellTypeFilter keeps an entry only when it returns true.
 */
internal class NetworkCellDailyView(
        context: Context,
        private val getCurrentFilter: (CellSignalStat) -> Int,
        private val cellTypeFilter: (CellTypeStat) -> Boolean
) : DailySummaryView<SectionItem<WeplanDate, NetworkCellStat>, NetworkCellStatAdapter>(context) {

    /**
     * Resolved on first use, which in this class happens inside the background block of getData.
     */
    private val repository by lazy { context.getRepositoryStatsProvider().networkCellStatsRepository }

    override fun getData(aggregationGlobal: Aggregation,
                         aggregationSection: Aggregation,
                         date: WeplanDate,
                         callback: (List<SectionItem<WeplanDate, NetworkCellStat>>) -> Unit) {

        doAsync {
            // aggregationGlobal sets the span that is queried. aggregationSection, below, only
            // sets how that span is split into sections.
            val interval = aggregationGlobal.getInterval(date)

            // Get data with a valid signal, filtered by signal filter and cell type
            val dataList = repository
                    .getData(interval.startDateTime, interval.endDateTime)
                    .filterByValidSignal()
                    .filter { getCurrentFilter(it.cellStat.signal) != Int.MAX_VALUE }
                    .filter { cellTypeFilter(it.cellStat.type) }

            // Group by "aggregationSection", newest sections and items first
            val sectionList = dataList.groupBy { aggregationSection.parseDate(it.date).millis }
                    .map {
                        // Section keys are millis, so entries whose dates parseDate maps to the
                        // same instant share one section. For example, items dated 10:20 and 09:05
                        // in one section are listed as 10:20, then 09:05.
                        SectionNetworkCell(WeplanDate(it.key), it.value.sortedByDescending { stat -> stat.date.millis })
                    }
                    .sortedByDescending { it.sectionHeader.millis }

            // The view change and the callback both run on the UI thread. The chart receives the
            // ungrouped filtered list, while the callback gets the sorted sections.
            uiThread {
                initGraph(dataList)
                callback(sectionList)
            }
        }
    }

    /**
     * aggregationSection is passed through so the adapter can pick its header layout.
     */
    override fun getAdapter(aggregationSection: Aggregation, dataList: List<SectionItem<WeplanDate, NetworkCellStat>>): NetworkCellStatAdapter {
        return NetworkCellStatAdapter(aggregationSection, dataList)
    }

    /**
     * The scatter shares getCurrentFilter with the list filter, so the chart applies the same
     * signal measure that selected the entries.
     */
    private fun initGraph(dataList: List<NetworkCellStat>) {
        topContainer.addView(NetworkCellStatScatter(context).apply {
            setCurrentFilter(getCurrentFilter)
            setData(dataList)
        })
    }

    /**
     * The header is never null here, since it is always the section's key date.
     */
    class SectionNetworkCell(
            private val date: WeplanDate,
            private val data: List<NetworkCellStat>
    ) : SectionItem<WeplanDate, NetworkCellStat> {
        override fun getSectionHeader(): WeplanDate = date
        override fun getSectionItems(): List<NetworkCellStat> = data
    }
}
