/*
 * Loads location cell stats for the interval that the global aggregation derives from a date, then
 * keeps only those the filter accepts and groups them into dated sections. The work runs on a
 * background thread, and the result goes back to the caller on the UI thread. This class overrides
 * getData and getAdapter from BackdropDailySummaryView, and getAdapter wraps the sections in a
 * LocationCellStatAdapter. The adapter receives the same date and event callbacks.
 */
package com.zalrobex.sdk.stats.view.location.cell

import android.content.Context
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStatsRepository
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.BackdropDailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate

class LocationCellDailyView(context: Context,
                         private val dateCallback: (WeplanDate) -> Unit,
                         private val eventCallback: (LocationCellStat) -> Unit)
    : BackdropDailySummaryView<LocationCellStat, SectionItem<WeplanDate, LocationCellStat>, LocationCellStatAdapter>(context) {

    /**
     * This property is resolved on first access. Only the background block in getData reads it, so
     * the provider lookup happens off the UI thread during the first load.
     */
    private val repository: LocationCellStatsRepository<LocationCellStat> by lazy {
        context.getRepositoryStatsProvider().locationCellStatsRepository
    }

    override fun getAdapter(aggregationSection: Aggregation, dataList: List<SectionItem<WeplanDate, LocationCellStat>>): LocationCellStatAdapter =
            LocationCellStatAdapter(aggregationSection, dataList, dateCallback, eventCallback)

    override fun getData(
        aggregationGlobal: Aggregation,
        aggregationSection: Aggregation,
        date: WeplanDate,
        filter: Filter<LocationCellStat>,
        callback: (List<SectionItem<WeplanDate, LocationCellStat>>) -> Unit
    ) {
        doAsync {
            // The global aggregation sets the time span that is queried. The section aggregation
            // only decides how stats are bucketed inside that span.
            val interval = aggregationGlobal.getInterval(date)

            // Group the filtered stats by section date, newest sections and newest items first
            val data = repository.getData(interval.startDateTime, interval.endDateTime)
                    .filter { filter.isValid(it) }
                    .groupBy { aggregationSection.parseDate(it.date).millis }
                    .map { SectionNetworkDevices(WeplanDate(it.key),
                            it.value.sortedByDescending { it.date.millis })
                    }.sortedByDescending { it.getSectionHeader().millis }

            // The callback runs on the UI thread, so it may touch views. If no stat passes the
            // filter, it receives an empty list.
            uiThread { callback(data) }
        }
    }

    /**
     * Holds a single section: the date its stats were grouped by and those stats, already sorted
     * newest first.
     */
    class SectionNetworkDevices(private val date: WeplanDate,
                                private val data: List<LocationCellStat>): SectionItem<WeplanDate, LocationCellStat> {

        override fun getSectionHeader(): WeplanDate = date

        override fun getSectionItems(): List<LocationCellStat> = data
    }
}
