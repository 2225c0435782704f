/*
 * Wraps the caller's content in a dialog card, below a title and a description. Visibility is
 * controlled entirely by isVisible. The dialog only asks onDismiss to close and stays open until
 * the caller sets isVisible to false.
 */
package com.zalrobex.speedtest.ui.shared.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/**
 * A dialog card with a title, a description and the selection content below; shown only while
 * isVisible, closed by onDismiss.
 */
@Composable
fun SelectorDialog(
    isVisible: Boolean,
    onDismiss: () -> Unit,
    title: String,
    description: String,
    content: @Composable () -> Unit
) {
    if (isVisible) {
        // onDismissRequest fires on a back press or a tap outside the card; the dialog never hides
        // itself.
        Dialog(onDismissRequest = onDismiss) {
            Card {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(text = title, style = MaterialTheme.typography.titleMedium)
                    Text(text = description, style = MaterialTheme.typography.bodySmall)
                    // 8 dp separates the header from the content, which gets no padding beyond the
                    // card's 16 dp.
                    Spacer(modifier = Modifier.height(8.dp))
                    content()
                }
            }
        }
    }
}
