/*
 * Lets WebView JavaScript call getRawTiming, which logs the timing string and passes both strings
 * unchanged to the constructor callback.
 */
package com.zalrobex.sdk.core.repository.kpi.web

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.zalrobex.utils.logger.Logger

@Keep
class WebAnalysisJavascriptReceiver(
    private val callback: (String, String) -> Unit
) {

    @JavascriptInterface
    fun getRawTiming(timing: String, resources: String) {
        Logger.Log.info("TIMING: $timing")

        callback(timing, resources)
    }
}
