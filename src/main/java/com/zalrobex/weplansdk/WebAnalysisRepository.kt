/*
 * Runs a web page load analysis for a host test and reports it both to the caller's listener and
 * to HostKpiReceiver. doWebAnalysis gets web settings from the remote config and picks a URL.
 * analyzeUrl then hands that URL and the timeout to the WebView data source, forwarding start and
 * progress as they happen. The final snapshot yields a WebAnalysisSdk result when it carries
 * timings, an onError call when it carries an error, and a host report whenever it is present.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.webkit.WebView
import com.zalrobex.sdk.core.repository.config.remote.FirebaseHostRemoteConfig
import com.zalrobex.sdk.core.repository.kpi.web.WebViewWebAnalysisDataSource
import com.zalrobex.sdk.core.stats.HostKpiReceiver
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.sdk.stats.resources.repository.web.WebAnalysisListenerSdk
import com.zalrobex.sdk.stats.resources.repository.web.WebAnalysisSdk
import com.zalrobex.sdk.stats.resources.repository.web.WebRepositorySdk
import com.zalrobex.utils.logger.Logger

internal class WebAnalysisRepository(private val context: Context) : WebRepositorySdk {

    private val remoteConfig = FirebaseHostRemoteConfig(context)
    private val webDataSource = WebViewWebAnalysisDataSource(context)

    override fun doWebAnalysis(
        testId: String,
        url: String?,
        mode: ModeSdk,
        webView: WebView?,
        callback: WebAnalysisListenerSdk
    ) {
        // The settings arrive through this callback. An explicit url wins; otherwise one is picked
        // at random from the settings. If url is null and the list is empty, nothing runs and the
        // listener is never called.
        remoteConfig.onDestroy { webSettings ->
            val urlToAnalyze = url.let { it ?: webSettings.getUrls().randomOrNull() }
            if (urlToAnalyze != null) {
                analyzeUrl(testId, urlToAnalyze, webSettings, mode, webView, callback)
            }
        }
    }

    private fun analyzeUrl(
        testId: String,
        url: String,
        webSettings: WebSettings,
        originSdk: ModeSdk,
        webView: WebView?,
        listener: WebAnalysisListenerSdk
    ) {
        Logger.Log.info("Url used: $url")
        Logger.Log.info("WebSettings used: ${webSettings.toJsonString()}")

        // Progress comes in percent and is rescaled to a fraction, so 50 reaches the listener as
        // 0.5; only the timeout from webSettings is passed on.
        webDataSource.doAnalysis(
            url = url,
            settings = webSettings.getTimeout(),
            view = webView,
            onStartCallback = {
                listener.onWebAnalysisStart(url)
            },
            progressCallback = { progress ->
                listener.onWebAnalysisProgressChanged(progress / 100.0)
            }
        ) { snapshot ->
            snapshot?.let { result ->
                result.delta?.let {
                    // Done is reported only when the snapshot has page timings in delta;
                    // throughput is the network average and size is the total bytes transferred.
                    listener.onWebAnalysisDone(
                        createWebAnalysis(
                            it,
                            url,
                            result.throughput.networkInfo.average,
                            result.throughput.totalTransferSizeBytes
                        )
                    )
                }
            }

            // This is checked separately from the timings, so a snapshot with both triggers
            // onWebAnalysisDone and then onError.
            snapshot?.error?.let {
                listener.onError(it.status.code, it.message)
            }

            // Sent for every non-null snapshot, whether it succeeded or failed; a null snapshot
            // produces no listener call and no host report.
            snapshot?.let { sendHostResult(it, testId, originSdk.toAppUsageMode()) }
        }
    }

    private fun sendHostResult(result: SerializableSnapshot, testId: String, origin: TriggerSource) {
        HostKpiReceiver.sendWebAnalysis(context, HostTestResultWrapper(result, origin, testId))
    }

    /**
     * Delegates every SerializableSnapshot member to the wrapped result and only adds the trigger
     * source and the host test id.
     */
    private class HostTestResultWrapper(
        private val result: SerializableSnapshot,
        override val origin: TriggerSource,
        override val hostTestId: String
    ) : SourcedSnapshot, SerializableSnapshot by result

    private fun createWebAnalysis(
        timings: PageLoadTimings,
        url: String,
        throughputBps: Double,
        totalTransferSizeBytes: Long
    ): WebAnalysisSdk {
        return WebAnalysisResult(url, timings, throughputBps, totalTransferSizeBytes)
    }

    /**
     * Exposes each PageLoadTimings field unchanged, alongside the URL, throughput and transfer
     * size.
     */
    private class WebAnalysisResult(
        private val url: String,
        private val timings: PageLoadTimings,
        private val throughputBps: Double,
        private val totalTransferSizeBytes: Long
    ) : WebAnalysisSdk {

        override fun getAppCache(): Long = timings.appCache

        override fun getDns(): Long = timings.dns

        override fun getDomContentLoaded(): Long = timings.domContentLoaded

        override fun getLoad(): Long = timings.load

        override fun getProcessing(): Long = timings.processing

        override fun getRedirect(): Long = timings.redirect

        override fun getRequest(): Long = timings.request

        override fun getResponse(): Long = timings.response

        override fun getTcp(): Long = timings.tcp

        override fun getUnload(): Long = timings.unload

        override fun getUrl(): String = url

        override fun getThroughputBps(): Double = throughputBps

        override fun getTotalTransferSizeBytes(): Long = totalTransferSizeBytes
    }
}
