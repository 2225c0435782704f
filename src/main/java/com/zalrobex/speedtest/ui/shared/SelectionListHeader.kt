package com.zalrobex.speedtest.ui.shared

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Title and description of a selection list; a tap flips checked (the list below is shown while
 * it is true), the arrow tells which way it is.
 */
@Composable
fun SelectionListHeader(
    title: String,
    description: String,
    checked: Boolean,
    setChecked: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable { setChecked(!checked) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, style = MaterialTheme.typography.titleSmall)
            Text(text = description, style = MaterialTheme.typography.bodySmall)
        }
        Icon(if (checked) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown, null)
    }
}
