/*
 * Shows the page at url in an embedded WebView with remembered state, and enables JavaScript on
 * the view as soon as it is created.
 */
package com.zalrobex.speedtest.ui.shared

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewUrl(
    url: String,
    modifier: Modifier = Modifier
) {

    val state = rememberWebViewState(url)

    WebView(
        state = state,
        modifier = modifier,
        onCreated = {
            // Enable JavaScript for this web view
            it.settings.javaScriptEnabled = true
        },
    )
}
