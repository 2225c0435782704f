/*
 * Renders the web-browsing test group inside a lazy list, wiring its enabled state and checkbox to
 * values passed in at construction. Results, URL and progress are read on each composition from
 * the shared TestStat objects rather than passed in.
 */
package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalrobex.speedtest.data.data.TestStat

class TestSelectorItem(
    private val testRunning: Boolean,
    private val webChecked: Boolean,
    private val onWebCheckedChange: (Boolean) -> Unit
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {

        AnimatedVisibility(
            visible = true
        ) {

            // The group is disabled only while a test runs with the web test unchecked; for
            // example, running with webChecked false gives false, and running with it true gives
            // true.
            val enabled: Boolean = !testRunning || webChecked

            WebGroup(
                enabled,
                isRunning = testRunning,
                isRunningTest = TestStat.WebBrowser.isRunning,
                webBrowsingUrl = TestStat.WebBrowser.webUrl,
                requestResult = TestStat.Request.getValueString(),
                responseResult = TestStat.Response.getValueString(),
                processingResult = TestStat.Processing.getValueString(),
                totalResult = TestStat.WebBrowser.getValueString(),
                testProgress = TestStat.WebBrowser.progress?.toFloat(),
                checked = webChecked,
                onCheckedChange = onWebCheckedChange
            )
        }
    }
}
