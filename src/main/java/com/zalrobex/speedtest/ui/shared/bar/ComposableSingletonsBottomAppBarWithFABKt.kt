/*
 * Holds one composable lambda that renders BottomAppBarWithFAB with the Ping, NetworkSpeed and
 * WebBrowsing tabs, a Refresh center icon and NetworkSpeed selected at start.
 */
package com.zalrobex.speedtest.ui.shared.bar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import com.zalrobex.speedtest.ui.navigation.TabItem

internal object ComposableSingletonsBottomAppBarWithFABKt {
    val lambda_1: @Composable () -> Unit = {
        BottomAppBarWithFAB(
            items = listOf(
                TabItem.Ping,
                TabItem.NetworkSpeed,
                TabItem.WebBrowsing
            ),
            centerIcon = Icons.Filled.Refresh,
            initialItem = TabItem.NetworkSpeed
        )
    }
}
