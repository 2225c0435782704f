/*
 * Draws a full-width row for a CheckBoxItem: a three-state checkbox, the item's name, and an eye
 * button. Neither the check state nor the visibility is kept here. currentState and isVisible come
 * from the caller. Both clicks are forwarded as callbacks with no arguments, so the caller chooses
 * the next state and recomposes with it.
 */
package com.zalrobex.speedtest.ui.shared.checkbox

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TriStateCheckbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.state.ToggleableState
import com.zalrobex.speedtest.data.data.CheckBoxItem

@ExperimentalMaterial3Api
@Composable
fun CheckBoxTriState (
    item: CheckBoxItem,
    isVisible: Boolean,
    currentState: ToggleableState,
    onCheckClick: () -> Unit,
    onVisibleClick: () -> Unit
) {

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The mark ignores item.checked and shows only currentState, which may be On, Off or
        // Indeterminate.
        TriStateCheckbox(
            state = currentState,
            onClick = onCheckClick,
            colors = CheckboxDefaults.colors(
                uncheckedColor = MaterialTheme.colorScheme.primary,
                checkmarkColor = Color.White
            )
        )
        // A weight of 1 gives the name all the leftover width, which pushes the icon button to the
        // end of the row.
        Text(
            text = item.name,
            modifier = Modifier.weight(1f)
        )
        IconButton(
            onClick = onVisibleClick
        ) {
            // Shows an open eye while isVisible is true and a crossed-out eye otherwise. No
            // content description is given.
            Icon(
                imageVector = if (isVisible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                contentDescription = null
            )
        }

    }

}
