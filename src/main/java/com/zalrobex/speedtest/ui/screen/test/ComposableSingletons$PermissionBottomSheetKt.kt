/*
 * Keeps one composable lambda, run with a RowScope receiver, that shows the deny-button label as
 * Text. Because it is an object field, it is built once and reused.
 */
package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zalrobex.speedtest.R

object `ComposableSingletons$PermissionBottomSheetKt` {
    internal val lambda_1: @Composable RowScope.() -> Unit = @Composable {
        // Style and colour are read from MaterialTheme during composition, so the label follows
        // whatever theme encloses it.
        val style = MaterialTheme.typography.button
        val color = MaterialTheme.colors.primary
        Text(
            color = color,
            text = stringResource(id = R.string.permission_bottom_sheet_deny_button),
            style = style
        )
    }
}
