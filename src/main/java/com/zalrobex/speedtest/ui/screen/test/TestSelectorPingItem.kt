package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalrobex.speedtest.data.data.TestStat

/**
 * Latency, jitter and packet loss come from TestStat, not from constructor parameters.
 */
internal class TestSelectorPingItem(
    private val testRunning: Boolean,
    private val pingChecked: Boolean,
    private val onPingCheckedChange: (Boolean) -> Unit,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        AnimatedVisibility(visible = true) {
            // Enabled unless a test is running and ping is unchecked. For example, running=true
            // and checked=false disables the group.
            PingGroup(
                enabled = testRunning.not() || pingChecked,
                isTestRunning = testRunning,
                isPingRunning = TestStat.Ping.isRunning(),
                latency = TestStat.Latency.getValueString(),
                jitter = TestStat.Jitter.getValueString(),
                packetLoss = TestStat.PacketLoss.getValueString(),
                isPingChecked = pingChecked,
                onCheckedChange = onPingCheckedChange
            )
        }
    }
}
