/*
 * Follows one WebView page load for the analysis data source. Load errors go out through onError,
 * and a complete load makes the source inject its timing script. pageLoaded is shared with the
 * source's timeout task, which reports a timeout only while pageLoaded is still false. For that
 * reason both an error and a complete load set it, ending the wait.
 */
package com.zalrobex.sdk.core.repository.kpi.web

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.SdkStatus
import com.zalrobex.weplansdk.StatusProvider

import kotlin.jvm.internal.Ref

internal class TimingWebViewClient(
    private val startMillis: Long,
    private val pageLoaded: Ref.BooleanRef,
    private val source: WebViewWebAnalysisDataSource,
    private val onError: (StatusProvider) -> Unit
) : WebViewClient() {

    /**
     * First read in onPageStarted, so it holds the time the page started, and onPageFinished
     * reuses it. If a finish arrives without a start, it is fixed at finish time and the log shows
     * 0 ms.
     */
    private val startTimeProvider: Long by lazy {
        WeplanDateUtils.nowMillis()
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        // From Marshmallow on, the request-based overload below does the reporting, so this older
        // overload returns there.
        if (OSVersionUtils.isGreaterOrEqualThanMarshmallow()) return
        notifyError(errorCode, description)
    }

    private fun notifyError(errorCode: Int, description: String?) {
        // Ends the wait, so the timeout task does not add a timeout error after this one.
        pageLoaded.element = true
        onError(WebViewWebAnalysisDataSource.WebError(SdkStatus.fromCode(errorCode), description))
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // This overload also fires for subresources, not only the main page, so one load can
        // report several errors. A null error is dropped.
        if (OSVersionUtils.isGreaterOrEqualThanMarshmallow() && error != null) {
            notifyError(error.errorCode, error.description.toString())
        }
    }

    override fun onPageFinished(view: WebView, url: String?) {
        val webShownMillis = WeplanDateUtils.nowMillis() - startTimeProvider
        Logger.info("Web loaded in ${webShownMillis}ms. Progress: ${view.progress}")
        // onPageFinished can fire before progress reaches 100. Only a complete load stops the
        // timeout and injects SCRIPT; if none reaches 100, the timeout task reports a timeout.
        if (view.progress == 100) {
            pageLoaded.element = true
            source.loadScript(view, WebViewWebAnalysisDataSource.SCRIPT)
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // startMillis is taken just before loadUrl, so this is the delay from requesting the URL
        // until the page started.
        val webShownMillis = startTimeProvider - startMillis
        Logger.info("Web shown in ${webShownMillis}ms")
    }

}
