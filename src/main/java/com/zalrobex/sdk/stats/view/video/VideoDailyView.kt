/*
 * Loads the video statistics for the period around a chosen date off the main thread and hands
 * them to the daily summary view in dated sections, from which the view builds a VideoStatAdapter.
 * The global aggregation sets the time span that is queried. The section aggregation decides which
 * header date each record falls under.
 */
package com.zalrobex.sdk.stats.view.video

import android.content.Context
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.video.VideoStat
import com.zalrobex.sdk.stats.domain.video.VideoStatsRepository
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate

internal class VideoDailyView(context: Context) : DailySummaryView<SectionItem<WeplanDate, VideoStat>, VideoStatAdapter>(context) {

    /**
     * Resolved from the context's stats provider on first use, so constructing the view does no
     * repository lookup.
     */
    private val repository: VideoStatsRepository<VideoStat> by lazy {
        context.getRepositoryStatsProvider().videoStatsRepository
    }

    override fun getAdapter(aggregationSection: Aggregation, dataList: List<SectionItem<WeplanDate, VideoStat>>):
            VideoStatAdapter = VideoStatAdapter(aggregationSection, dataList)

    override fun getData(
        aggregationGlobal: Aggregation,
        aggregationSection: Aggregation,
        date: WeplanDate,
        callback: (List<SectionItem<WeplanDate, VideoStat>>) -> Unit
    ) {
        // The query, grouping and sorting all run in the background, and only the callback is
        // posted to the UI thread. An empty query result reaches the callback as an empty list.
        doAsync {
            val interval = aggregationGlobal.getInterval(date)
            // One section per aggregated date, newest sections and items first
            val dataList = repository.getData(interval.startDateTime, interval.endDateTime)
                    .groupBy { aggregationSection.parseDate(it.date).millis }
                    .map { SectionVideo(WeplanDate(it.key), it.value.sortedByDescending { stat -> stat.date.millis }) }
                    .sortedByDescending { it.sectionHeader.millis }
            uiThread { callback(dataList) }
        }
    }

    /**
     * Pairs one section date with its already sorted stats. The header it returns is never null,
     * so every section built here can bind a date header.
     */
    class SectionVideo(private val date: WeplanDate,
                       private val data: List<VideoStat>) : SectionItem<WeplanDate, VideoStat> {
        override fun getSectionHeader(): WeplanDate = date
        override fun getSectionItems(): List<VideoStat> = data
    }
}
