/*
 * Stores reusable composable lambdas: two empty RowScope lambdas that draw nothing, and one that
 * draws the default Menu icon with a null content description.
 */
package com.zalrobex.speedtest.ui.shared.bar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object ComposableSingletonsTopBarKt {
    val lambda_1: @Composable RowScope.() -> Unit = {}

    val lambda_2: @Composable RowScope.() -> Unit = {}

    val lambda_3: @Composable () -> Unit = {
        Icon(
            Icons.Default.Menu,
            null
        )
    }
}
