package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalrobex.speedtest.common.enums.ConnectionType
import com.zalrobex.speedtest.data.data.TestStat

/**
 * Sticky header of the test list: the rating card above the current-connection card.
 */
@Composable
fun ConnectionItem(
    ratingCardVisible: Boolean,
    onNavigateToRatingScreen: () -> Unit,
    locationEnabled: Boolean,
    connectionString: String,
    connectionName: String,
    connectionType: ConnectionType,
    onLocationClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RatingCard(
            ratingCardVisible,
            remember(onNavigateToRatingScreen) { { onNavigateToRatingScreen() } }
        )
        NetworkCard(locationEnabled, connectionString, connectionName, connectionType, onLocationClick)
    }
}

/**
 * The ping group is shown unless a test runs without ping.
 */
@Composable
fun PingItem(
    testRunning: Boolean,
    pingChecked: Boolean,
    onPingCheckedChange: (Boolean) -> Unit
) {
    PingGroup(
        visible = testRunning.not() || pingChecked,
        isRunning = testRunning,
        isRunningTest = TestStat.Ping.isRunning,
        latencyResult = TestStat.Latency.getValueString(),
        jitterResult = TestStat.Jitter.getValueString(),
        packetLossResult = TestStat.PacketLoss.getValueString(),
        checked = pingChecked,
        onCheckedChange = onPingCheckedChange
    )
}

/**
 * The speed group is shown unless a test runs without it; a null progress is passed on unchanged.
 */
@Composable
fun SpeedTestItem(
    testRunning: Boolean,
    speedTestChecked: Boolean,
    speedTestProgress: Float?,
    onSpeedTestCheckedChange: (Boolean) -> Unit
) {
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

/**
 * The web group is shown unless a test runs without it.
 */
@Composable
fun WebItem(
    testRunning: Boolean,
    webChecked: Boolean,
    onWebCheckedChange: (Boolean) -> Unit
) {
    WebGroup(
        visible = testRunning.not() || webChecked,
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

/**
 * Room below the last group so it can scroll clear of the bottom bar.
 */
@Composable
fun TestSelectorFooter() {
    Spacer(modifier = Modifier.height(16.dp))
}
