/*
 * Holds one composable lambda that renders StartTestButton with a found server, the test allowed,
 * manual SDK mode and a click handler that does nothing.
 */
package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.runtime.Composable
import com.zalrobex.sdk.stats.resources.repository.ModeSdk

object `ComposableSingletons$StartTestButtonKt` {
    internal val lambda_1: @Composable () -> Unit = @Composable {
        StartTestButton(
            serverFound = true,
            ableToRunTest = true,
            currentSdkMode = ModeSdk.Manual,
            onStarTestClick = {

            },
        )
    }
}
