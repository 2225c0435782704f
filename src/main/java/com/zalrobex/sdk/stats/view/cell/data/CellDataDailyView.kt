/*
 * Builds a daily summary of cell data for the chosen aggregation period. getData loads and filters
 * records on a background thread and groups them into date sections, newest first. It then
 * switches to the UI thread to add a bubble graph of all the filtered records to topContainer and
 * to pass the sections to the callback. getCurrentFilter selects the signal metric for both the
 * filtering and the graph, and cellTypeFilter limits which cell technologies are kept.
 */
package com.zalrobex.sdk.stats.view.cell.data

import android.content.Context
import com.zalrobex.sdk.stats.domain.cell.CellDataStat
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStatRepository
import com.zalrobex.sdk.stats.domain.cell.filterByValidSignal
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.cell.NetworkCellStatBubble
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate

internal class CellDataDailyView(
    context: Context,
    private val getCurrentFilter: (CellSignalStat) -> Int,
    private val cellTypeFilter: (CellTypeStat) -> Boolean
) : DailySummaryView<SectionItem<WeplanDate, CellDataStat>, CellDataStatAdapter>(context) {

    /**
     * The lazy lookup runs on first access, which is inside the background block of getData.
     */
    private val repository: NetworkCellStatRepository<NetworkCellStat> by lazy {
        context.getRepositoryStatsProvider()
            .networkCellStatsRepository
    }

    override fun getAdapter(aggregationSection: Aggregation, dataList: List<SectionItem<WeplanDate, CellDataStat>>)
            : CellDataStatAdapter {
        return CellDataStatAdapter(aggregationSection, dataList)
    }

    private fun initGraph(list: List<CellDataStat>) {
        val graph = NetworkCellStatBubble(context)
        graph.setCurrentFilter(getCurrentFilter)
        graph.setData(list)
        topContainer.addView(graph)
    }

    override fun getData(
        aggregationGlobal: Aggregation,
        aggregationSection: Aggregation,
        date: WeplanDate,
        callback: (List<SectionItem<WeplanDate, CellDataStat>>) -> Unit
    )  {
        doAsync {
            // The global aggregation sets the time range that is loaded. The section aggregation
            // only decides how records are grouped.
            val interval = aggregationGlobal.getInterval(date)
            val filteredData = repository.getCellData(interval.startDateTime, interval.endDateTime)
                .filterByValidSignal()
                .filter { getCurrentFilter(it.cellStat.signal) != Int.MAX_VALUE }
                .filter { cellTypeFilter(it.cellStat.type) }
            val dataList = filteredData
                .groupBy {
                    // Records whose dates parse to the same section date share one section. For
                    // example, with a daily section aggregation, two readings on the same day
                    // would form one section.
                    aggregationSection.parseDate(it.date).millis
                }.map {
                    SectionNetworkCell(WeplanDate(it.key), it.value.sortedByDescending { cellDataStat ->
                        cellDataStat.firstCellDate.millis
                    })
                }
                .sortedByDescending { it.sectionHeader.millis }

            // View changes and the callback run on the UI thread. The graph receives the flat
            // filtered list, not the sections.
            uiThread {
                initGraph(filteredData)
                callback(dataList)
            }
        }
    }

    /**
     * Holds one section: its header date and its records, kept in the order given, which getData
     * sorts by firstCellDate, newest first.
     */
    class SectionNetworkCell(private val date: WeplanDate, private val data: List<CellDataStat>) :
            SectionItem<WeplanDate, CellDataStat> {
        override fun getSectionHeader(): WeplanDate = date

        override fun getSectionItems(): List<CellDataStat> = data
    }
}
