package com.zalrobex.sdk.stats.resources.repository.youtube

/**
 * Progress of a YouTube analysis: start, player ready, then the result or an error code.
 */
interface YoutubeListenerSdk {
    fun onStart(url: String, fps: Int, volume: Int)
    fun onReady()
    fun onEnd(result: YoutubeResultSdk)
    fun onError(code: Int)
}
