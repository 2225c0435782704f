/*
 * Renders a Material 3 button with a primary-colored container and an onPrimary label in the
 * bodyLarge style. The caller supplies the click action, the label text and an optional modifier.
 */
package com.zalrobex.speedtest.ui.shared.button

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun OnPrimaryButton(
  onClick: () -> Unit,
  text: String,
  modifier: Modifier = Modifier
) {
  Button(
    onClick = onClick,
    modifier = modifier,
    colors = ButtonDefaults.buttonColors(
      containerColor = MaterialTheme.colorScheme.primary,
      contentColor = MaterialTheme.colorScheme.onPrimary
    )
  ) {
    Text(
      text = text,
      color = MaterialTheme.colorScheme.onPrimary,
      style = MaterialTheme.typography.bodyLarge
    )
  }
}
