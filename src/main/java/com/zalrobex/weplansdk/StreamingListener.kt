package com.zalrobex.weplansdk

import kotlin.math.max

/**
 * Listener for video streaming playback events.
 */
interface StreamingListener {

    /**
     * Measured transfer over a period of time.
     * Speeds are returned in mbits / second.
     */
    class Throughput(
        private val durationMs: Long,
        private val downloadedBytes: Long,
        private val totalBytes: Long
    ) {
        fun getDownloadSpeed() = toMbps(
            bytes = downloadedBytes,
            durationMs = durationMs,
        )

        fun getTotalSpeed() = toMbps(
            bytes = totalBytes,
            durationMs = durationMs,
        )

        /**
         * Converts bytes to megabits per second. For example, 2,500,000 bytes over 2000 ms gives
         * 1000 * 2,500,000 * 8 / 1,000,000 / 2000 = 10 Mbps. Float math starts with 1000f, so the
         * product cannot overflow a Long. A duration below 1 ms is clamped to 1 to avoid dividing
         * by zero.
         */
        private fun toMbps(bytes: Long, durationMs: Long): Float {
            return (1000f * bytes * 8) / 1000 / 1000 / max(1L, durationMs)
        }
    }

    /**
     * Triggered when the video quality has changed.
     */
    fun onQualityChange(quality: VideoQuality)

    /**
     * Triggered when the player state has changed.
     */
    fun onPlayerStateChange(playerState: PlayerState)

    /**
     * Internal player measured throughput.
     */
    fun onThroughputChange(throughput: Throughput)

    /**
     * Triggered when the playback progress changes.
     */
    fun onProgressChange(contentDurationMs: Int, positionRatio: Float)

    /**
     * Ignores every event.
     */
    object EmptyStreamingListener : StreamingListener {
        override fun onQualityChange(quality: VideoQuality) {}
        override fun onPlayerStateChange(playerState: PlayerState) {}
        override fun onThroughputChange(throughput: Throughput) {}
        override fun onProgressChange(
            contentDurationMs: Int,
            positionRatio: Float
        ) {
        }
    }
}
