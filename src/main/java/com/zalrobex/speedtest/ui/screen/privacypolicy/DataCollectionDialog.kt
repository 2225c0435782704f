/*
 * Shows a modal data-collection notice with two actions, deactivate and OK. The caller owns
 * visibility: the dialog keeps no state, so after either callback the caller must set visible to
 * false to close it.
 */
package com.zalrobex.speedtest.ui.screen.privacypolicy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.ui.shared.button.OnPrimaryButton

@Composable
fun DataCollectionDialog(
    visible: Boolean,
    onClose: () -> Unit,
    onDeactivate: () -> Unit
) {
    // Leaving the Dialog out of composition is what closes the window, and invoking a callback
    // alone does not.
    if (!visible) return
    // A back press or a tap outside calls onClose, the same path as OK, so dismissing never
    // triggers onDeactivate.
    Dialog(
        onDismissRequest = onClose
    ) {
        Surface(
            shape = RoundedCornerShape(32.dp),
            color = MaterialTheme.colorScheme.surface,
        ) {
            // The 40dp spacing separates the notice text from the button row, while the row uses
            // 8dp between its two buttons.
            Column(
                modifier = Modifier
                    .padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(40.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.privacy_policy_data_text),
                    textAlign = TextAlign.Center
                )

                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Deactivate uses the outlined style with onSurface text, which sets it apart
                    // visually from the OK button beside it.
                    OutlinedButton(onClick = onDeactivate) {
                        Text(
                            text = stringResource(R.string.action_deactivate),
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                    OnPrimaryButton(onClick = onClose, text = stringResource(R.string.ok))
                }

            }
        }
    }
}
