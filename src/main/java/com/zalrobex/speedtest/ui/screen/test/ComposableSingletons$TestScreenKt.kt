/*
 * Holds two composable lambdas for the test screen: an outlined refresh icon, tinted primary and
 * labelled with the try-again description, and a 16 dp spacer for a lazy list. Both are object
 * fields, so each is built once and reused.
 */
package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zalrobex.speedtest.R

object `ComposableSingletons$TestScreenKt` {
    internal val lambda_1: @Composable () -> Unit = @Composable {
        // The primary tint, rather than the default content colour, draws the icon in the theme's
        // accent colour.
        Icon(
            // Refresh
            imageVector = Icons.Outlined.Refresh,
            contentDescription =
                stringResource(id = R.string.test_action_try_again_content_description),
            tint = MaterialTheme.colors.primary,
        )
    }
    /**
     * It has a LazyItemScope receiver, so it can be passed directly as a lazy list item body. It
     * adds only 16 dp of vertical gap.
     */
    internal val lambda_2: @Composable LazyItemScope.() -> Unit = @Composable {
        Spacer(modifier = Modifier.height(16.dp))
    }
}
