/*
 * Defines a reusable RowScope content lambda that shows the localized accept label in the
 * labelLarge style, shaped to fill a Material button's content slot.
 */
package com.zalrobex.speedtest.ui.screen.termsandconditions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zalrobex.speedtest.R

val WebViewDialogButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.i_accept),
        style = MaterialTheme.typography.labelLarge,
    )
}
