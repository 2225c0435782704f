/*
 * Offers four web analysis overloads that all end in the single abstract listener-based call
 * taking a WebView, which is the only one an implementer must write. The two overloads without a
 * view forward with a null view. The lambda overloads build an anonymous WebAnalysisListenerSdk
 * whose four callbacks each forward to the matching lambda.
 */
package com.zalrobex.sdk.stats.resources.repository.web

import android.webkit.WebView

import com.zalrobex.sdk.stats.resources.repository.ModeSdk

interface WebRepositorySdk {

    fun doWebAnalysis(
        testId: String,
        url: String?,
        mode: ModeSdk,
        callback: WebAnalysisListenerSdk
    ) {
        // The null fills the WebView slot, so this resolves to the abstract listener overload.
        doWebAnalysis(testId, url, mode, null, callback)
    }

    @Suppress("UNUSED_PARAMETER")
    fun doWebAnalysis(
        testId: String,
        url: String?,
        mode: ModeSdk,
        onStart: (String) -> Unit = { },
        onProgressChanged: (Double) -> Unit = { },
        onError: (Int, String?) -> Unit = { _, _ -> },
        onWebAnalysisDone: (WebAnalysisSdk) -> Unit
    ) {
        // With null in the view position this resolves to the lambda overload that takes a view.
        // That overload then wraps the lambdas into a listener.
        doWebAnalysis(testId, url, mode, null, onStart, onProgressChanged, onError, onWebAnalysisDone)
    }

    /**
     * The only abstract overload. Every default overload in this interface ends here.
     */
    fun doWebAnalysis(
        testId: String,
        url: String?,
        mode: ModeSdk,
        view: WebView?,
        callback: WebAnalysisListenerSdk
    )

    @Suppress("UNUSED_PARAMETER")
    fun doWebAnalysis(
        testId: String,
        url: String?,
        mode: ModeSdk,
        view: WebView?,
        onStart: (String) -> Unit,
        onProgressChanged: (Double) -> Unit = { },
        onError: (Int, String?) -> Unit = { _, _ -> },
        onWebAnalysisDone: (WebAnalysisSdk) -> Unit
    ) {
        // The named callback argument selects the listener overload rather than this one. onStart
        // has no default here, unlike the overload without a view.
        doWebAnalysis(
            testId = testId,
            url = url,
            mode = mode,
            view = view,
            callback = object : WebAnalysisListenerSdk {
                override fun onWebAnalysisStart(url: String) {
                    onStart(url)
                }

                override fun onWebAnalysisProgressChanged(progress: Double) {
                    onProgressChanged(progress)
                }

                override fun onWebAnalysisDone(webAnalysisSdk: WebAnalysisSdk) {
                    onWebAnalysisDone(webAnalysisSdk)
                }

                override fun onError(errorCode: Int, errorText: String?) {
                    onError(errorCode, errorText)
                }
            }
        )

    }


}
