/*
 * A dropdown spinner that lets the user toggle several integer-keyed options and shows the chosen
 * ones as its value. Selection is owned by the caller: unselected holds the excluded keys, and a
 * click only reports the key through onClick. The display changes only when the caller passes a
 * new unselected list. Only the open or closed state is kept here, and it is handed to Spinner.
 */
package com.zalrobex.speedtest.ui.shared.spinner

import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

@Composable
fun MultiChoiceSpinner(
    label: String,
    unselected: List<Int>,
    options: Map<Int, String>,
    onClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    icon: Painter? = null
) {
    // Kept in remember so it survives recomposition, then split into a value and a setter that
    // Spinner drives directly.
    val (expanded, setExpanded) = remember { mutableStateOf(false) }
    // Comma separated values of the options that are not unselected
    val text = options.filter { option ->
        !unselected.contains(option.key)
    }.values.joinToString(", ")
    // The value follows the map's iteration order. For example, options {1:"A", 2:"B", 3:"C"} with
    // unselected [2] gives "A, C". Both the row and its checkbox call onClick with the same key,
    // so tapping either acts the same way. The checked state is derived from unselected on each
    // composition.
    Spinner(
        expanded = expanded,
        onExpandedChange = setExpanded,
        label = label,
        modifier = modifier,
        dropdownFillMaxWidth = false,
        value = text,
        icon = icon,
        containerColor = containerColor,
        content = {
            options.forEach { option ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = option.value,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    },
                    onClick = { onClick(option.key) },
                    leadingIcon = {
                        Checkbox(
                            checked = !unselected.contains(option.key),
                            onCheckedChange = { onClick(option.key) },
                            colors = CheckboxDefaults.colors(
                                uncheckedColor = MaterialTheme.colorScheme.primary,
                                checkmarkColor = Color.White
                            )
                        )
                    },
                    contentPadding = MenuDefaults.DropdownMenuItemContentPadding
                )
            }
        }
    )
}
