/*
 * Renders the ping result group as a lazy-list item. Latency, jitter and packet-loss strings and
 * the ping running flag are read straight from TestStat, while the run and checked flags come from
 * the constructor.
 */
package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalrobex.speedtest.data.data.TestStat

internal class TestSelectorPingItem(
    private val testRunning: Boolean,
    private val pingChecked: Boolean,
    private val onPingCheckedChange: (Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        AnimatedVisibility(visible = true) {
            // The group stays shown while idle, but during a run only if ping was checked; for
            // example, running with pingChecked false hides it.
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
    }
}
