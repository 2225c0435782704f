/*
 * An internal screen that gives BaseStatsActivity its title and a fresh VideoDailyView on this
 * activity, with VideoStat items grouped under a WeplanDate header. Being internal keeps it out of
 * reach of modules outside this one.
 */
package com.zalrobex.sdk.stats.view.video

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.video.VideoStat
import com.zalrobex.sdk.stats.view.BaseStatsActivity
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.date.WeplanDate

/**
 * Shows the stored video analyses, one page per day.
 */
internal class VideoStatActivity : BaseStatsActivity<SectionItem<WeplanDate, VideoStat>, VideoStatAdapter>() {

    override fun getTitleResource(): Int = R.string.stat_video_analysis

    override fun createDailySummaryView(): DailySummaryView<SectionItem<WeplanDate, VideoStat>, VideoStatAdapter> {
        return VideoDailyView(this)
    }
}
