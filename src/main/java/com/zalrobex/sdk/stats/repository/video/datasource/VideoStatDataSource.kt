/*
 * Contract for saving a video stat and listing stored entries, typed as DATA, between two dates.
 */
package com.zalrobex.sdk.stats.repository.video.datasource

import com.zalrobex.sdk.stats.domain.video.VideoStat
import com.zalrobex.utils.date.WeplanDate

interface VideoStatDataSource<DATA : VideoStat> {
    fun create(videoStat: VideoStat)
    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA>
}
