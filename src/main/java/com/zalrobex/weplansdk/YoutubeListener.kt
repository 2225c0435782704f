/*
 * Receives start, ready and SDK-error notifications, and an end notification that carries a
 * YoutubeResult.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeResult

interface YoutubeListener {
    fun onStart()
    fun onSdkError()
    fun onReady()
    fun onEnd(result: YoutubeResult)

    /**
     * Ignores every callback, for callers that need a listener but no reaction.
     */
    object NoOpYoutubeListener: YoutubeListener {
        override fun onStart() {}
        override fun onSdkError() {}
        override fun onReady() {}
        override fun onEnd(result: YoutubeResult) {}

    }
}
