/*
 * Describes one video playback: its timings, byte and frame counts, end reason and media info. It
 * also provides an all-zero EmptyVideoStats and JSON conversion through a serializer that the
 * companion shares and builds lazily on first use.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import kotlin.math.max

interface VideoStats {
    val dateStart: WeplanDate
    val videoStartMillis: Long
    val setupMillis: Long
    val bufferingMillis: Long
    val playingMillis: Long
    val dateStart2: WeplanDate
    val bufferEndMillis: Long
    val endReason: PlayerStatus
    val dateEnd: WeplanDate
    val bufferingCounter: Int
    val loadBytes: Long
    val droppedFrames: Int

    val loadMillis: Long
    /**
     * Gives bits per second from bytes over milliseconds, so 250000 bytes in 2000 ms gives
     * 8×250000/2000×1000 = 1,000,000. Using max(1, loadMillis) keeps a zero duration from dividing
     * by zero.
     */
    fun getBitRateEstimated(): Float {
        return 8f * loadBytes / max(1L, loadMillis) * 1000
    }

    val videoInfo: MediaInfo

    object EmptyVideoStats : VideoStats {
        override val dateStart: WeplanDate get() = WeplanDate(0L)
        override val videoStartMillis: Long get() = 0L
        override val setupMillis: Long get() = 0L
        override val bufferingMillis: Long get() = 0L
        override val playingMillis: Long get() = 0L
        override val dateStart2: WeplanDate get() = WeplanDate(0L)
        override val bufferEndMillis: Long get() = 0L
        override val endReason: PlayerStatus get() = PlayerStatus.Unknown
        override val dateEnd: WeplanDate get() = WeplanDate(0L)
        override val bufferingCounter: Int get() = 0
        override val loadBytes: Long get() = 0L
        override val droppedFrames: Int get() = 0
        override val loadMillis: Long get() = 0L
        override val videoInfo: MediaInfo get() = MediaInfo.EmptyMediaInfo.INSTANCE
    }

    fun toJsonString(): String {
        return jsonConverter.toJson(this)
    }

    companion object {
        private val jsonConverter by lazy {
            SerializerFactory.createSerializer(VideoStats::class.java)
        }

        fun fromJson(json: String?): VideoStats? {
            // Null JSON gives null; otherwise the parsed object is cast to VideoStats and fails if
            // it is of another type.
            return if (json == null) null else jsonConverter.parseObject(json) as VideoStats
        }
    }
}
