/*
 * Renders the download and upload result group as a lazy-list item. Results are read from
 * TestStat, while progress, checked state and the toggle handler are passed in by the caller.
 */
package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalrobex.speedtest.data.data.TestStat

internal class TestSelectorSpeedItem(
    private val testRunning: Boolean,
    private val speedTestChecked: Boolean,
    private val speedTestProgress: Float?,
    private val onSpeedTestCheckedChange: (Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        AnimatedVisibility(visible = true) {
            // The group is shown when no test runs, and during a run only if the speed test was
            // checked; speedTestProgress may be null and is passed on unchanged.
            SpeedGroup(
                visible = testRunning.not() || speedTestChecked,
                isRunning = testRunning,
                downloadResult = TestStat.Download.getValueString(),
                uploadResult = TestStat.Upload.getValueString(),
                testProgress = speedTestProgress,
                checked = speedTestChecked,
                onCheckedChange = onSpeedTestCheckedChange
            )
        }
    }
}
