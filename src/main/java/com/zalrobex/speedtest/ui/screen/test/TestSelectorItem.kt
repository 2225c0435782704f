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

            // While a test runs, the web group stays enabled only if web was checked. With no test
            // running it is always enabled.
            val enabled: Boolean = !testRunning || webChecked

            WebGroup(
                enabled,
                testRunning = testRunning,
                webRunning = TestStat.WebBrowser.isRunning,
                adsValue = TestStat.WebBrowser.webUrl,
                requestValue = TestStat.Request.valueString,
                responseValue = TestStat.Response.valueString,
                processingValue = TestStat.Processing.valueString,
                webValue = TestStat.WebBrowser.valueString,
                webProgress = TestStat.WebBrowser.progress?.toFloat(),
                webChecked = webChecked,
                onWebCheckedChange = onWebCheckedChange
            )
        }
    }
}
