/*
 * Shows the privacy policy web page from the URL in a string resource, filling the space it is
 * given.
 */
package com.zalrobex.speedtest.ui.screen.privacypolicy

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.zalrobex.speedtest.R
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState

/**
 * The lint warning is suppressed because onCreated turns on JavaScript for the loaded page.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun PrivacyWebView() {
    WebView(
        state = rememberWebViewState(stringResource(id = R.string.about_privacy_policy_url)),
        modifier = Modifier.fillMaxSize(),
        onCreated = { webView ->
            webView.settings.javaScriptEnabled = true
        },
    )
}
