/*
 * Holds one composable lambda that draws a close icon tinted with the theme's onBackground colour.
 * As an object field, the lambda is created once and reused.
 */
package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close

object `ComposableSingletons$TestRatingBoxKt` {
    internal val lambda_1: @Composable () -> Unit = @Composable {
        // Padding is applied only on the top and end, so the icon sits 4 dp in from those edges
        // while the start and bottom stay flush.
        Icon(
            // Close
            modifier = Modifier.padding(top = 4.dp, end = 4.dp),
            imageVector = Icons.Default.Close,
            contentDescription = "Close",
            tint = MaterialTheme.colors.onBackground,
        )
    }
}
