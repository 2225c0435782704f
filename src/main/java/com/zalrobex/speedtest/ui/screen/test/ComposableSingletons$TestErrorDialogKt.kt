/*
 * Holds three composable lambdas for the error dialog: a centred title row with an error icon, a
 * close icon, and a TestErrorDialog rendered with fixed arguments and no-op callbacks. Each is a
 * val of a singleton object, so it is built once and reused by every reader.
 */
package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Error
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.zalrobex.speedtest.R

object `ComposableSingletons$TestErrorDialogKt` {
    /**
     * Although it runs in a RowScope, it opens its own full-width Row, so the centring applies
     * across the whole available width.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = @Composable {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon and the title both use colors.error, so both follow the theme if that
            // colour changes.
            Icon(
                imageVector = Icons.Filled.Error,
                contentDescription = null,
                tint = MaterialTheme.colors.error,
            )
            val text = stringResource(id = R.string.dialog_error_no_data_title)
            val textStyle = MaterialTheme.typography.h6
            val textColor = MaterialTheme.colors.error
            Text(
                color = textColor,
                text = text,
                style = textStyle,
            )
        }
    }
    /**
     * Unlike the title icon, this one has a content description, so screen readers announce it as
     * a close button. The onSurface tint keeps it in the theme's foreground colour for surfaces.
     */
    internal val lambda_2: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = stringResource(id = R.string.content_description_close_button),
            tint = MaterialTheme.colors.onSurface,
        )
    }
    internal val lambda_3: @Composable () -> Unit = @Composable {
        // showing is true, so the dialog is drawn. Both callbacks are empty, so tapping try-again
        // or dismissing does nothing.
        TestErrorDialog(
            showing = true,
            errorCode = "",
            onTryAgainClick = { },
            onErrorDialogDismiss = { },
        )
    }
}
