/*
 * Feeds DailySummaryView with web stats grouped into dated sections. getData takes the interval
 * that the global aggregation derives from the date and loads those stats off the main thread. It
 * keeps the stats that pass webFilter, buckets them by the section aggregation's date, and hands
 * the sections to the callback on the UI thread. getAdapter wraps the resulting sections in a
 * WebStatAdapter.
 */
package com.zalrobex.sdk.stats.view.web

import android.content.Context
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.web.WebStatInfo
import com.zalrobex.sdk.stats.domain.web.WebStatsRepository
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate

internal class WebDailyView(context: Context, private val webFilter: (WebStatInfo) -> Boolean) : DailySummaryView<SectionItem<WeplanDate, WebStatInfo>, WebStatAdapter>(context) {

    internal val repository: WebStatsRepository<WebStatInfo> by lazy { context.getRepositoryStatsProvider().webStatsRepository }

    /**
     * Holds the list exactly as given, so getData alone decides the order of items within a
     * section.
     */
    class SectionWeb(private val date: WeplanDate, private val data: List<WebStatInfo>) :
        SectionItem<WeplanDate, WebStatInfo> {

        override fun getSectionHeader() = date

        override fun getSectionItems() = data
    }

    override fun getData(
        aggregationGlobal: Aggregation,
        aggregationSection: Aggregation,
        date: WeplanDate,
        callback: (List<SectionItem<WeplanDate, WebStatInfo>>) -> Unit
    ) {

        doAsync {

            // Stats whose dates parseDate maps to the same millis share one section. For example,
            // entries at 09:00 and 17:30 that map to the same day form one section, with 17:30
            // listed first. If nothing passes the filter, an empty list reaches the callback.
            val interval = aggregationGlobal.getInterval(date)

            // Group filtered stats by section date, newest first both across and within sections
            val data = repository.getData(interval.startDateTime, interval.endDateTime)
                .filter { webFilter(it) }
                .groupBy { aggregationSection.parseDate(it.date).millis }
                .map { entry -> SectionWeb(WeplanDate(entry.key), entry.value.sortedByDescending { it.date.millis }) }
                .sortedByDescending { it.getSectionHeader().millis }

            // The callback is delivered on the UI thread, not the background thread that built the
            // list.
            uiThread { callback(data) }
        }
    }

    /**
     * The adapter receives the same section aggregation that getData used for grouping.
     */
    override fun getAdapter(
        aggregationSection: Aggregation,
        dataList: List<SectionItem<WeplanDate, WebStatInfo>>
    ) = WebStatAdapter(aggregationSection, dataList)

}
