/*
 * Shows a label with an icon, and beside it a read-only outlined field that displays the text of
 * the selected option and opens a dropdown listing every entry of the options map. The component
 * keeps only whether the menu is open. The selected key comes from the caller, and choosing an
 * item reports its key through onClick and closes the menu. The field therefore shows a new value
 * only after the caller passes a new selectedOption. The field's corners and focused border change
 * while the menu is open so that field and menu form one continuous shape.
 */
package com.zalrobex.speedtest.ui.shared.spinner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * The modifier parameter is applied only to the dropdown box, combined with its weight, while the
 * outer row always fills the full width.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SchedulerSpinner(
    options: Map<Int, String>,
    selectedOption: Int,
    label: String,
    labelIcon: Painter,
    showLabelIcon: Boolean,
    spinnerIcon: Painter,
    spinnerIconColor: Color,
    onClick: (key: Int) -> Unit,
    modifier: Modifier = Modifier,
    labelStyle: TextStyle = MaterialTheme.typography.bodyLarge,
    containerColor: Color = MaterialTheme.colorScheme.surface ,
) {
    // The open state is held here and not hoisted, so a caller cannot open or close the menu
    // itself.
    var expanded by remember {
        mutableStateOf(false)
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both children are weighted 1 and 2, so the label takes one third of the row and the
        // dropdown two thirds; in a 300dp row the label area gets 100dp and the dropdown 200dp.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.weight(1f)
        ) {
            // The icon is always laid out, so the label text never shifts; when showLabelIcon is
            // false the tint is Color.Unspecified, which draws the painter in its own colors
            // rather than hiding it.
            Icon(
                painter = labelIcon,
                contentDescription = null,
                tint = if (showLabelIcon) { MaterialTheme.colorScheme.onSurface } else { Color.Unspecified }
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = label,
                color = MaterialTheme.colorScheme.onSurface,
                style = labelStyle,
            )
        }

        // Tapping the anchored field flips the open state through onExpandedChange.
        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = { expanded = it },
            modifier = modifier.weight(2f),
        ) {
            // A selectedOption key that is absent from options shows an empty field instead of
            // failing.
            val selected = options[selectedOption] ?: ""
            // When open, the top corners are 16dp and the bottom corners 4dp, so the field meets
            // the menu below it; when closed, every corner is 16dp.
            val shape =
                if (expanded) RoundedCornerShape(
                    topEnd = 16.dp,
                    topStart = 16.dp,
                    bottomEnd = 4.dp,
                    bottomStart = 4.dp
                ) else RoundedCornerShape(16.dp)

            // The field is read-only and its onValueChange does nothing, so its text changes only
            // through selectedOption; menuAnchor makes it the element the menu is positioned
            // under.
            OutlinedTextField(
                value = selected,
                onValueChange = { },
                modifier = Modifier
                    .menuAnchor()
                    .fillMaxWidth(),
                enabled = true,
                readOnly = true,
                leadingIcon = { Icon(painter = spinnerIcon, contentDescription = null) },
                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
                singleLine = true,
                shape = shape,
                colors = ExposedDropdownMenuDefaults.outlinedTextFieldColors(
                    focusedTrailingIconColor = MaterialTheme.colorScheme.onSurface,
                    unfocusedTrailingIconColor = MaterialTheme.colorScheme.onSurface,
                    focusedBorderColor = if (expanded) MaterialTheme.colorScheme.onSurface else Color.Unspecified,
                    unfocusedBorderColor = Color.Unspecified,
                    focusedTextColor = MaterialTheme.colorScheme.onSurface,
                    unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                    focusedContainerColor = containerColor,
                    unfocusedContainerColor = containerColor,
                    focusedLeadingIconColor = spinnerIconColor,
                    unfocusedLeadingIconColor = spinnerIconColor
                )
            )

            // exposedDropdownSize makes the menu as wide as the anchor field, and a dismiss
            // request such as an outside tap only closes it.
            ExposedDropdownMenu(
                expanded = expanded,
                onDismissRequest = {
                    expanded = false
                },
                modifier = Modifier
                    .exposedDropdownSize()
                    .background(containerColor)
                    .clip(
                        RoundedCornerShape(
                            topEnd = 0.dp,
                            topStart = 0.dp,
                            bottomEnd = 16.dp,
                            bottomStart = 16.dp
                        )
                    )
            ) {
                // Items follow the map's iteration order, and the radio button is filled only for
                // the key equal to selectedOption. Tapping the row or its radio button has the
                // same effect: both report the key and close the menu.
                options.forEach { (key, value) ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = value,
                                style = MaterialTheme.typography.bodyLarge,
                            )
                        },
                        onClick = {
                            onClick(key)
                            expanded = false
                        },
                        leadingIcon = {
                            RadioButton(
                                selected = key == selectedOption,
                                onClick = {
                                    onClick(key)
                                    expanded = false
                                },
                                colors = RadioButtonDefaults.colors(
                                    selectedColor = MaterialTheme.colorScheme.primary,
                                    unselectedColor = MaterialTheme.colorScheme.onSurface
                                )
                            )
                        },
                        contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding
                    )
                }
            }
        }
    }
}
