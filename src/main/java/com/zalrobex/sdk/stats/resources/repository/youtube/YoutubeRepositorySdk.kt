/*
 * Contract for running a YouTube analysis of one video in a given mode, with an optional player
 * listener and WebView.
 */
package com.zalrobex.sdk.stats.resources.repository.youtube

import android.webkit.WebView
import com.zalrobex.sdk.stats.resources.repository.ModeSdk

interface YoutubeRepositorySdk {
    fun isRunning(): Boolean
    fun doYoutubeAnalysis(
        videoId: String,
        mode: ModeSdk,
        listener: YoutubeListenerSdk,
        playerListener: YoutubePlayerListenerSdk = YoutubePlayerListenerSdk.Default,
        webView: WebView? = null
    )
}
