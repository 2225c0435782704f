package com.zalrobex.speedtest.ui.shared.bar

import Q.c_2
import T.o_2
import androidx.compose.runtime.Composable
import com.zalrobex.speedtest.ui.navigation.TabItem

internal object ComposableSingletonsBottomAppBarWithFABKt {
    /**
     * Fixed bar with three tabs and NetworkSpeed selected first; NetworkSpeed is one of the listed
     * items.
     */
    val lambda_1: @Composable () -> Unit = {
        BottomAppBarWithFAB(
            items = listOf(
                TabItem.Ping,
                TabItem.NetworkSpeed,
                TabItem.WebBrowsing
            ),
            centerIcon = o_2.a(c_2.a_2.a),
            initialItem = TabItem.NetworkSpeed
        )
    }
}
