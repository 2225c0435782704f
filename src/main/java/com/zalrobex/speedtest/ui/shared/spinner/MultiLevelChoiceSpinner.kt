/*
 * Renders a two-level checkbox dropdown from one flat list. Children get a two-state box, and
 * parents get a tri-state box whose state getParentState derives from the options of the same
 * type. Check changes are only reported through onParentCheckChange and onChildCheckChange.
 * Visibility is different: a parent's visibility toggle writes isVisible directly onto every item
 * of its type.
 */
package com.zalrobex.speedtest.ui.shared.spinner

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.state.ToggleableState
import com.zalrobex.speedtest.common.util.getParentState
import com.zalrobex.speedtest.data.data.CheckBoxItem
import com.zalrobex.speedtest.ui.shared.checkbox.CheckBoxDualState
import com.zalrobex.speedtest.ui.shared.checkbox.CheckBoxTriState

/**
 * Parents and children come in one flat list, grouped by type. description is shown as given
 * and is not built from the checks.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MultiLevelChoiceSpinner(
    label: String,
    description: String,
    options: List<CheckBoxItem>,
    onParentCheckChange: (CheckBoxItem, ToggleableState) -> Unit,
    onChildCheckChange: (CheckBoxItem, Boolean) -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    icon: Painter? = null
) {
    // Local open or closed state, remembered across recompositions and passed straight to Spinner.
    val (expanded, setExpanded) = remember { mutableStateOf(false) }
    Spinner(
        expanded = expanded,
        onExpandedChange = setExpanded,
        label = label,
        modifier = modifier,
        dropdownFillMaxWidth = false,
        value = description,
        icon = icon,
        containerColor = containerColor,
        content = {
            for (item in options) {
                var isVisible = item.isVisible
                // Derived from every option sharing item.type and captured by the parent's click
                // lambda. The callback therefore receives the state as it was when drawn, and the
                // caller decides the next state.
                val state = getParentState(options, item.type)
                // isChild picks the box: children report the new Boolean through
                // onChildCheckChange.
                if (item.isChild) {
                    CheckBoxDualState(
                        item = item,
                        isVisible = isVisible,
                        onCheckChange = onChildCheckChange
                    )
                } else {
                    CheckBoxTriState(
                        item = item,
                        isVisible = isVisible,
                        currentState = state,
                        onCheckClick = {
                            onParentCheckChange(item, state)
                        },
                        onVisibleClick = {
                            // Toggle visibility of every item sharing this parent's type
                            isVisible = !item.isVisible
                            for (i in options) {
                                // The type match includes the parent itself, so the parent and its
                                // children all get the same flipped value. For example, a visible
                                // parent sets every item of that type to false.
                                if (i.type == item.type) {
                                    i.isVisible = isVisible
                                }
                            }
                        }
                    )
                }
            }
        }
    )
}
