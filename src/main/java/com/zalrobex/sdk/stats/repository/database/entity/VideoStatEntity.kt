/*
 * Turns a VideoStat record into a mutable entity that also implements VideoStat, so the stored
 * copy can be read back through the same interface. bind calls the base init with the record's
 * date, then copies the playback figures and the coverage, connection, mobility, call and screen
 * status into local fields. Each overridden property returns its matching local field. Video
 * details sit in the nested VideoInfoStatData, which plays the same role for VideoInfoStat. Until
 * bind runs, reads return the field defaults: zeros, an end reason of "Unknown" and the unknown
 * member of each status type.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.sdk.stats.domain.video.VideoInfoStat
import com.zalrobex.sdk.stats.domain.video.VideoStat

internal class VideoStatEntity: BaseEntity<VideoStat>(), VideoStat {

    /**
     * String keys, one per stored value; some values differ from their constant names, for example
     * MOBILITY_STATUS is "mobility" and SCREEN_STATUS is "screen", so match on the value rather
     * than the name.
     */
    object Field {
        const val MEDIA_URI = "media_uri"
        const val WIDTH = "width"
        const val HEIGHT = "height"
        const val START_MILLIS = "start_millis"
        const val BUFFERING_MILLIS = "buffering_millis"
        const val BUFFERING_COUNTER = "buffering_counter"
        const val PLAYING_MILLIS = "playing_millis"
        const val LOAD_BYTES = "load_bytes"
        const val LOAD_MILLIS = "load_millis"
        const val BUFFER_END_MILLIS = "buffer_end_millis"
        const val DROPPED_FRAMES = "dropped_frames"
        const val END_REASON = "end_reason"
        const val COVERAGE = "coverage"
        const val CONNECTION = "connection"
        const val MOBILITY_STATUS = "mobility"
        const val CALL_STATUS = "call_status"
        const val SCREEN_STATUS = "screen"
    }

    //Entity Fields
    var localVideoInfo: VideoInfoStatData = VideoInfoStatData()

    var localStartMillis: Long = 0

    var localBufferingMillis: Long = 0

    var localBufferingCounter: Int = 0

    var localPlayingMillis: Long = 0

    var localLoadBytes: Long = 0

    var localLoadMillis: Long = 0

    var localBufferEndMillis: Long = 0

    var localDroppedFrames: Int = 0

    /**
     * Stays "Unknown" until bind overwrites it; unlike the status fields below, it is a free
     * string and not a typed status.
     */
    var localEndReason: String = "Unknown"

    var localCoverage: CoverageStat = CoverageStat.COVERAGE_UNKNOWN

    var localConnection: ConnectionStat = ConnectionStat.UNKNOWN

    var localMobility: MobilityStat = MobilityStat.UNKNOWN

    var localCallStatus: CallStatusStat = CallStatusStat.Unknown

    var localScreenStatus: ScreenStat = ScreenStat.Unknown

    /**
     * Must run before the getters carry real data. The base init gets the record's date first. The
     * video info is rebuilt as a new VideoInfoStatData from mediaUri, width and height, so the
     * entity keeps its own holder rather than the caller's VideoInfoStat object. Every other value
     * is assigned straight across with no checks, so zero or negative figures are kept as given.
     */
    override fun bind(data: VideoStat) {
        init(data.date)
        data.videoInfo.run {
            localVideoInfo = VideoInfoStatData(this.mediaUri, this.width, this.height)
        }
        with(data) {
            localStartMillis = this.startMillis
            localBufferingMillis = this.bufferingMillis
            localBufferingCounter = this.bufferingCounter
            localPlayingMillis = this.playingMillis
            localLoadBytes = this.loadBytes
            localLoadMillis = this.loadMillis
            localBufferEndMillis = this.bufferEndMillis
            localDroppedFrames = this.droppedFrames
            localEndReason = this.endReason
            localCoverage = this.coverage
            localConnection = this.connection
            localMobility = this.mobility
            localCallStatus = this.callStatus
            localScreenStatus = this.screenStatus
        }
    }

    /**
     * Returns the entity's own VideoInfoStatData, so later writes to its local fields show through
     * this property.
     */
    override val videoInfo: VideoInfoStat
        get() = localVideoInfo

    override val startMillis: Long
        get() = localStartMillis

    override val bufferingMillis: Long
        get() = localBufferingMillis

    override val bufferingCounter: Int
        get() = localBufferingCounter

    override val playingMillis: Long
        get() = localPlayingMillis

    override val loadBytes: Long
        get() = localLoadBytes

    override val loadMillis: Long
        get() = localLoadMillis

    override val bufferEndMillis: Long
        get() = localBufferEndMillis

    override val droppedFrames: Int
        get() = localDroppedFrames

    override val endReason: String
        get() = localEndReason

    override val coverage: CoverageStat
        get() = localCoverage

    override val connection: ConnectionStat
        get() = localConnection

    override val mobility: MobilityStat
        get() = localMobility

    override val callStatus: CallStatusStat
        get() = localCallStatus

    override val screenStatus: ScreenStat
        get() = localScreenStatus


    /**
     * Mutable holder behind videoInfo. As a data class, its equals and hashCode compare the three
     * local values. The defaults give an empty URI and a 0 by 0 size.
     */
    data class VideoInfoStatData(
        var localMediaUri: String = "",
        var localWidth: Int = 0,
        var localHeight: Int = 0
    ): VideoInfoStat {
        override val mediaUri: String
            get() = localMediaUri

        override val width: Int
            get() = localWidth

        override val height: Int
            get() = localHeight
    }
}
