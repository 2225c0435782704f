/*
 * Shows a URL's web page in a dialog above a row with a Close button and, when requested, an
 * Accept button; the caller holds the open state and must set it false in onClose for the dialog
 * to disappear.
 */
package com.zalrobex.speedtest.ui.screen.termsandconditions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.ui.shared.WebViewUrl
import com.zalrobex.speedtest.ui.shared.button.OnPrimaryButton

@Composable
fun WebViewDialog(
    openDialog: Boolean,
    showAcceptButton: Boolean,
    url: String,
    onClose: () -> Unit,
    onAccept: () -> Unit = {}
) {
    // When openDialog is false nothing is composed, so the dialog's content is rebuilt each time
    // it opens again.
    if (openDialog) {
            // Back presses and taps outside the dialog call only onClose, so dismissing never
            // counts as accepting.
            Dialog(
                onDismissRequest = { onClose() }
            ) {
                    Column(
                        Modifier
                            .padding(top = 8.dp)
                            .background(MaterialTheme.colorScheme.background)
                    ) {
                        // Weight 1f gives the page all the height left after the spacer and button
                        // row, so the buttons stay visible however long the page is.
                        WebViewUrl(url, Modifier.weight(1f))

                        Spacer(Modifier.height(8.dp))

                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Both buttons take weight 1f, so they split the row equally, and
                            // Close fills the whole width when it is alone.
                            Button(
                                onClick = onClose,
                                modifier = Modifier
                                    .weight(1f),
                                colors = ButtonDefaults.buttonColors(
                                    contentColor = MaterialTheme.colorScheme.onSurface
                                )
                            ) {
                                Text(text = stringResource(id = R.string.close))
                            }
                            // When showAcceptButton is false, onAccept is never called from this
                            // dialog.
                            if (showAcceptButton) {
                                // onAccept runs before onClose, so accepting also closes the
                                // dialog, and the acceptance is handled before the caller hides
                                // it.
                                OnPrimaryButton(
                                    onClick = {
                                        onAccept()
                                        onClose()
                                    },
                                    text = stringResource(id = R.string.btn_accept),
                                    modifier = Modifier
                                        .weight(1f)
                                )
                            }
                        }
                    }
            }
        }
}
