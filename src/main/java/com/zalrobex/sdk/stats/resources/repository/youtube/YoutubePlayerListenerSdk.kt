/*
 * Callback contract for a YouTube player, reporting playback progress, throughput figures, state
 * changes and quality changes.
 */
package com.zalrobex.sdk.stats.resources.repository.youtube

interface YoutubePlayerListenerSdk {
    fun onProgressChange(position: Int, progress: Float)
    fun onThroughputNotified(playerThroughputInBlitzBytes: Float, calculatedThroughput: Float)
    fun onStateChange(state: YoutubePlayerStateSdk)
    fun onQualityChange(quality: YoutubePlayerQualitySdk)

    /**
     * No-op listener that doYoutubeAnalysis uses by default, so callers need not pass a player
     * listener.
     */
    object Default : YoutubePlayerListenerSdk {
        override fun onProgressChange(position: Int, progress: Float) {}
        override fun onThroughputNotified(playerThroughputInBlitzBytes: Float, calculatedThroughput: Float) {}
        override fun onStateChange(state: YoutubePlayerStateSdk) {}
        override fun onQualityChange(quality: YoutubePlayerQualitySdk) {}
    }
}
