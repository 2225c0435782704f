/*
 * Maps a VideoEvent onto one ORMLite row of the video table. setCustomData copies the host test
 * id, stores the origin as its integer code, and writes the opinion score and the video analysis
 * as JSON text through their toJsonString methods.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.weplansdk.TriggerSource
import com.zalrobex.weplansdk.VideoEvent
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * ORMLite row for table video. The video analysis and the opinion score are kept as JSON strings,
 * the origin as its integer code.
 */
@DatabaseTable(tableName = "video")
internal class VideoEntity : EventSyncableEntity<VideoEvent>() {

    @DatabaseField(columnName = Field.HOST_TEST_ID)
    private var hostTestId: String = ""

    @DatabaseField(columnName = Field.ORIGIN)
    private var origin: Int = TriggerSource.Unknown.getCode()

    @DatabaseField(columnName = Field.OPINION_SCORE)
    private var opinionScore: String? = null

    @DatabaseField(columnName = Field.VIDEO_ANALYSIS)
    private var videoAnalysis: String? = null

    override fun setCustomData(syncableInfo: VideoEvent) {
        this.hostTestId = syncableInfo.hostTestId
        this.origin = syncableInfo.origin.getCode()
        // The safe call leaves the column null when the event has no opinion score, rather than
        // writing JSON text for it.
        this.opinionScore = syncableInfo.opinionScore?.toJsonString()
        this.videoAnalysis = syncableInfo.videoAnalysis.toJsonString()
    }

    /**
     * These exact strings are the column names the annotations use, so changing one changes the
     * column it maps to.
     */
    object Field {
        const val HOST_TEST_ID = "hostTestId"
        const val ORIGIN = "origin"
        const val OPINION_SCORE = "opinion_score"
        const val VIDEO_ANALYSIS = "video_analysis"
    }
}
