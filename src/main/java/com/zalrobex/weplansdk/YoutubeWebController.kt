/*
 * The contract for loading a video URL with YoutubeParams, optionally into a caller's WebView.
 * Callers can register YouTube and streaming listeners, cancel playback or ask whether it is
 * running, and size changes arrive through SizeListener.
 */
package com.zalrobex.weplansdk

import android.webkit.WebView
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams

interface YoutubeWebController : SizeListener {
    fun addListener(youtubeListener: YoutubeListener)

    /**
     * Without a webView the controller plays in a view of its own.
     */
    fun load(url: String, youtubeParams: YoutubeParams, youtubeListener: YoutubeListener, webView: WebView? = null)

    fun setListener(streamingListener: StreamingListener)

    fun removeListener(youtubeListener: YoutubeListener)

    fun removeListenerInternal(streamingListener: StreamingListener)

    fun cancel()

    fun isRunning(): Boolean
}
