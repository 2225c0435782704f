/*
 * Saves video playback results as VideoStatEntity rows and reads them by date interval. create
 * fills a new entity from the VideoStat with bind, logs the media title from its videoInfo under
 * the STATS tag, and inserts the row. getData hands both dates straight to the DAO.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context

import com.zalrobex.sdk.stats.domain.video.VideoStat
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.VideoDao
import com.zalrobex.sdk.stats.repository.database.entity.VideoStatEntity
import com.zalrobex.sdk.stats.repository.video.datasource.VideoStatDataSource
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

internal class VideoDataSourceRoom(context: Context) : VideoStatDataSource<VideoStatEntity> {

    /**
     * Lazy, so building this object never opens the database.
     */
    private val dao: VideoDao by lazy { SdkStatsRoomDatabaseFactory.get(context).getVideoDao() }

    override fun create(pingStat: VideoStat) {
        val videoStatEntity = VideoStatEntity().apply {
            this.bind(pingStat)
        }

        Logger.Log.tag("STATS").info("Added Video using ${VideoDao::class.java.simpleName} -> " +
            "${pingStat.videoInfo.mediaTitle}")
        this.dao.insert(videoStatEntity)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<VideoStatEntity> {
        return this.dao.getByDateInterval(dateStart, dateEnd)
    }

}
