/*
 * Builds a video stats repository over a newly created Room datasource each time create is called
 * with a Context.
 */
package com.zalrobex.sdk.stats.repository.video

import android.content.Context

import com.zalrobex.sdk.stats.domain.video.VideoStat
import com.zalrobex.sdk.stats.domain.video.VideoStatsRepository
import com.zalrobex.sdk.stats.repository.database.datasource.VideoDataSourceRoom

class VideoStatRepositoryFactory {
    companion object {
        fun create(context: Context): VideoStatsRepository<VideoStat> {
            return DefaultVideoStatRepository(VideoDataSourceRoom(context))
        }
    }
}
