/*
 * Callback for video analysis results and media URIs. The empty object silently ignores both
 * callbacks.
 */
package com.zalrobex.weplansdk

interface MediaAnalysisListener {
    fun onVideoAnalysis(videoAnalysis: VideoStats)
    fun onMediaUri(mediaUri: String)

    object EmptyMediaAnalysisListener : MediaAnalysisListener {
        override fun onVideoAnalysis(videoAnalysis: VideoStats) {
            // EMPTY
        }

        override fun onMediaUri(mediaUri: String) {
            // EMPTY
        }
    }

}
