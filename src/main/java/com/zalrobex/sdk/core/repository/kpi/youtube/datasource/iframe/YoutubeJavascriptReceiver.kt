package com.zalrobex.sdk.core.repository.kpi.youtube.datasource.iframe

import android.webkit.JavascriptInterface
import com.zalrobex.weplansdk.PlayerState
import com.zalrobex.weplansdk.SdkStateListener
import com.zalrobex.weplansdk.StreamingListener
import com.zalrobex.weplansdk.VideoQuality

/**
 * The bridge the player page calls (as window.WeplanAnalytics) with the iframe player's events:
 * the API loaded, the player ready, state and quality changes (YouTube's codes and names) and
 * playback progress.
 */
class YoutubeJavascriptReceiver(
    private val stateListener: SdkStateListener,
    private val streamingListener: StreamingListener
) {

    @JavascriptInterface
    fun onApiLoaded() {
        stateListener.start()
    }

    @JavascriptInterface
    fun onReady() {
        stateListener.onReady()
    }

    @JavascriptInterface
    fun onStateChange(state: Int) {
        val playerState = PlayerState.fromCode(state)
        stateListener.onSettingsChanged(playerState)
        streamingListener.onPlayerStateChange(playerState)
    }

    @JavascriptInterface
    fun onQualityChange(quality: String) {
        val videoQuality = VideoQuality.fromValue(quality)
        stateListener.onConfigChanged(videoQuality)
        streamingListener.onQualityChange(videoQuality)
    }

    @JavascriptInterface
    fun onProgress(seconds: Int, fraction: Float) {
        streamingListener.onProgressChange(seconds, fraction)
    }
}
