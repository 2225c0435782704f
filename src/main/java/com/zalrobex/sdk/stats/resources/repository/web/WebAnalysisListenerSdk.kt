package com.zalrobex.sdk.stats.resources.repository.web

/**
 * Progress of a web analysis: start, progress from 0.0 to 1.0, then the result or an error.
 */
interface WebAnalysisListenerSdk {
    fun onWebAnalysisStart(url: String)
    fun onWebAnalysisProgressChanged(progress: Double)
    fun onWebAnalysisDone(webAnalysisSdk: WebAnalysisSdk)
    fun onError(errorCode: Int, errorText: String?)
}
