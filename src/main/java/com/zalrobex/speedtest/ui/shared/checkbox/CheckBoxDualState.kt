/*
 * Draws one checkbox row for a CheckBoxItem, indented 30dp from the start, or nothing at all when
 * isVisible is false. The box shows item.checked and passes each toggle to onCheckChange along
 * with the item. The state is not changed here, so the caller must supply an updated item for the
 * mark to move.
 */
package com.zalrobex.speedtest.ui.shared.checkbox

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.zalrobex.speedtest.data.data.CheckBoxItem

@ExperimentalMaterial3Api
@Composable
fun CheckBoxDualState (
    item: CheckBoxItem,
    isVisible: Boolean,
    onCheckChange: (CheckBoxItem, Boolean) -> Unit
) {

    // When false, no layout is emitted, so the row takes up no space instead of being drawn blank.
    if (isVisible) {

        Box(
            modifier = Modifier.padding(start = 30.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
            contentAlignment = Alignment.TopStart
        ) {

            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Checkbox(
                    checked = item.checked,
                    onCheckedChange = {
                        onCheckChange(item, it)
                    },
                    colors = CheckboxDefaults.colors(
                        uncheckedColor = MaterialTheme.colorScheme.primary,
                        checkmarkColor = Color.White
                    )
                )

                // Limited to one line, so a long name ends in an ellipsis instead of making the
                // row taller.
                Text(
                    text = item.name,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

            }

        }

    }

}
