/*
 * Renders a full-width Material 3 button in primary and onPrimary colors with a labelLarge label.
 * It accepts no modifier, so callers cannot change its width. The enabled flag controls click
 * handling and the container's disabled styling.
 */
package com.zalrobex.speedtest.ui.shared.button

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun WelcomeButton(
  label: String,
  onClick: () -> Unit,
  enabled: Boolean = true
) {
  Button(
    onClick = onClick,
    modifier = Modifier.fillMaxWidth(),
    enabled = enabled,
    colors = ButtonDefaults.buttonColors(
      containerColor = MaterialTheme.colorScheme.primary,
      contentColor = MaterialTheme.colorScheme.onPrimary
    )
  ) {
    Text(
      text = label,
      color = MaterialTheme.colorScheme.onPrimary,
      style = MaterialTheme.typography.labelLarge
    )
  }
}
