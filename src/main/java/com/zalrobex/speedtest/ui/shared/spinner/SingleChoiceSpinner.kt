/*
 * Renders a dropdown in which at most one entry of an Int-keyed map is marked, built on the
 * Spinner composable. The open or closed flag is local remembered state, but the chosen key
 * belongs to the caller. Picking an entry reports its key through onClick and closes the menu. The
 * radio mark only moves once the caller passes that key back as selectedOption.
 */
package com.zalrobex.speedtest.ui.shared.spinner

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

@Composable
fun SingleChoiceSpinner(
    label: String,
    options: Map<Int, String>,
    selectedOption: Int,
    onClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    icon: Painter? = null
) {
    // Remembered so the open state survives recomposition; it starts closed and is set back to
    // false after any pick.
    var expanded by remember { mutableStateOf(false) }

    // The shown value is looked up by key, so a selectedOption that is not a key in options falls
    // back to the elvis default instead of null.
    Spinner(
        expanded = expanded,
        onExpandedChange = { expanded = it },
        label = label,
        value = options[selectedOption] ?: "",
        modifier = modifier,
        false,
        icon = icon,
        containerColor = containerColor
    ) {
        // Items follow the map's iteration order, so with {1 to "A", 2 to "B"} and selectedOption
        // 2, only the second radio is marked. The row and its radio button run the same callback,
        // so tapping either reports the key and closes the menu.
        options.forEach { option ->
            DropdownMenuItem(
                text = {
                    Text(
                        text = option.value,
                        style = MaterialTheme.typography.bodyLarge
                    )
                },
                onClick = {
                    onClick(option.key)
                    expanded = false
                },
                leadingIcon = {
                    RadioButton(
                        selected = option.key == selectedOption,
                        onClick = {
                            onClick(option.key)
                            expanded = false
                        },
                        colors = RadioButtonDefaults.colors(
                            selectedColor = MaterialTheme.colorScheme.primary,
                            unselectedColor = MaterialTheme.colorScheme.onSurface
                        )
                    )
                },
                contentPadding = MenuDefaults.DropdownMenuItemContentPadding
            )
        }
    }
}
