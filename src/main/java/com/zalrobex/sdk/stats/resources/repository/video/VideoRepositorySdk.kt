/*
 * Declares one abstract video analysis call that reports through a listener, plus a default
 * overload that wraps two lambdas into that listener so callers can pass closures instead of an
 * object.
 */
package com.zalrobex.sdk.stats.resources.repository.video

import com.zalrobex.sdk.stats.resources.repository.ModeSdk

interface VideoRepositorySdk {

    fun doVideoAnalysis(
        testId: String,
        mode: ModeSdk,
        listener: VideoAnalysisListenerSdk
    )

    @Suppress("UNUSED_PARAMETER")
    fun doVideoAnalysis(
        testId: String,
        mode: ModeSdk,
        onVideoError: () -> Unit = { },
        onVideoAnalysisDone: (VideoAnalysisSdk) -> Unit
    ) {
        // onVideoError defaults to a no-op, so an error is ignored when the caller supplies only
        // the done block.
        doVideoAnalysis(testId, mode, object : VideoAnalysisListenerSdk {
            override fun onVideoAnalysisDone(videoAnalysis: VideoAnalysisSdk) {
                onVideoAnalysisDone(videoAnalysis)
            }

            override fun onError() {
                onVideoError()
            }

        })
    }
}
