/*
 * Keeps one composable lambda that renders TestBottomBar with both boolean arguments true,
 * ModeSdk.Manual and a click handler that does nothing.
 */
package com.zalrobex.speedtest.ui.shared.bar

import androidx.compose.runtime.Composable
import com.zalrobex.sdk.stats.resources.repository.ModeSdk

internal object ComposableSingletonsTestBottomBarKt {
    val lambda_1: @Composable () -> Unit = {
        TestBottomBar(
            true,
            true,
            ModeSdk.Manual,
            onClick = {}
        )
    }
}
