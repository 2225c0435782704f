package com.zalrobex.speedtest.ui.shared.button

import W.Button
import W.ButtonDefaults
import W.MaterialTheme
import W.Text
import androidx.compose.runtime.Composable
import l0.Modifier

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
    // The explicit text color overrides the button's contentColor, so both must stay onPrimary to
    // agree.
    Text(
      text = text,
      color = MaterialTheme.colorScheme.onPrimary,
      style = MaterialTheme.typography.a
    )
  }
}
