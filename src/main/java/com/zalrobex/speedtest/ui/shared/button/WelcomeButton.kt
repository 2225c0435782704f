package com.zalrobex.speedtest.ui.shared.button

import W.Button
import W.ButtonDefaults
import W.MaterialTheme
import W.Text
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import l0.Modifier

@Composable
fun WelcomeButton(
  label: String,
  onClick: () -> Unit,
  enabled: Boolean = true
) {
  // Width always fills the parent, and there is no modifier parameter to change it.
  Button(
    onClick = onClick,
    modifier = Modifier.fillMaxWidth(),
    enabled = enabled,
    colors = ButtonDefaults.buttonColors(
      containerColor = MaterialTheme.colorScheme.primary,
      contentColor = MaterialTheme.colorScheme.onPrimary
    )
  ) {
    // The explicit color keeps the label onPrimary even when enabled is false.
    Text(
      text = label,
      color = MaterialTheme.colorScheme.onPrimary,
      style = MaterialTheme.typography.g
    )
  }
}
