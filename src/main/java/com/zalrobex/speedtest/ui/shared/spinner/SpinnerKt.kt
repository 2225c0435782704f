/*
 * Draws a read-only dropdown selector from Material 3 exposed-dropdown parts. A text field shows
 * the label and current value and serves as the anchor, and a menu below it holds caller-supplied
 * items. The open state is not kept here: the caller passes expanded and receives every change
 * through onExpandedChange. The menu therefore opens or closes only when the caller updates its
 * own state.
 */
@file:JvmName("SpinnerKt")

package com.zalrobex.speedtest.ui.shared.spinner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

/**
 * Stateless. The label is shown uppercased, a null icon omits the icon, and containerColor tints
 * both the field and the menu.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Spinner(
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    label: String,
    value: String,
    modifier: Modifier,
    dropdownFillMaxWidth: Boolean,
    icon: Painter?,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    content: @Composable (ColumnScope.() -> Unit)
) {
    ExposedDropdownMenuBox(
        modifier = modifier,
        expanded = expanded,
        onExpandedChange = onExpandedChange,
    ) {
        // Sets the menu width: true stretches it to the box's full width, and false matches the
        // anchor's width through exposedDropdownSize.
        val mod = if (dropdownFillMaxWidth) Modifier.fillMaxWidth() else Modifier.exposedDropdownSize()
        // menuAnchor ties the field to the box so that tapping it requests a toggle. onValueChange
        // does nothing because the field is read-only, and only the caller's value changes its
        // text.
        TextField(
            modifier = Modifier.menuAnchor().fillMaxWidth(),
            value = value,
            onValueChange = { },
            readOnly = true,
            singleLine = true,
            label = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The icon and its 4dp gap appear only when a painter is given. A null
                    // contentDescription marks the icon as decorative.
                    if (icon != null) {
                        Icon(painter = icon, tint = MaterialTheme.colorScheme.onSurface, contentDescription = null)
                        Spacer(Modifier.width(4.dp))
                    }
                    Text(
                        text = label.uppercase(),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            colors = ExposedDropdownMenuDefaults.textFieldColors(
                focusedContainerColor = containerColor,
                unfocusedContainerColor = containerColor,
                focusedIndicatorColor = if (expanded) MaterialTheme.colorScheme.primary else Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                focusedTrailingIconColor = MaterialTheme.colorScheme.onSurface,
                unfocusedTrailingIconColor = MaterialTheme.colorScheme.onSurface
            ),
            shape = if (expanded) {
                // While open, the bottom corners shrink to 4dp so the field meets the menu below,
                // whose bottom corners round to 16dp.
                RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp,
                    bottomStart = 4.dp,
                    bottomEnd = 4.dp
                )
            } else RoundedCornerShape(16.dp),
        )
        // A tap outside calls onExpandedChange(false), and the menu closes only once the caller
        // sets expanded to false.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { onExpandedChange(false) },
            modifier = mod
                .background(containerColor)
                .clip(
                    RoundedCornerShape(
                        bottomStart = 16.dp,
                        bottomEnd = 16.dp
                    )
                ),
        ) {
            // Items are laid out in a ColumnScope and stack vertically. Nothing here closes the
            // menu after a pick, so items must do that through the caller's state.
            content()
        }
    }
}
