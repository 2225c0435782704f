/*
 * Shows a dialog of checkboxes in which non-child items act as tri-state group toggles and child
 * items as plain on/off boxes. CheckBoxDialog places CheckBoxList inside SelectorDialog, and the
 * list renders each CheckBoxItem as its own lazy row. A parent's displayed state is derived from
 * the whole list by type through getParentState. Check changes go back to the caller through
 * callbacks, while hiding or showing a group is done in place by changing isVisible on every item
 * that shares the parent's type.
 */
package com.zalrobex.speedtest.ui.shared.dialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.state.ToggleableState
import com.zalrobex.speedtest.common.util.getParentState
import com.zalrobex.speedtest.data.data.CheckBoxItem
import com.zalrobex.speedtest.ui.shared.checkbox.CheckBoxDualState
import com.zalrobex.speedtest.ui.shared.checkbox.CheckBoxTriState

@Composable
fun CheckBoxDialog(
    isVisible: Boolean,
    onDismiss: () -> Unit,
    title: String,
    description: String,
    list: List<CheckBoxItem>,
    onParentCheckChange: (CheckBoxItem, ToggleableState) -> Unit,
    onChildCheckChange: (CheckBoxItem, Boolean) -> Unit
) {
    SelectorDialog(
        isVisible = isVisible,
        onDismiss = onDismiss,
        title = title,
        description = description
    ) {
        CheckBoxList(
            list,
            onParentCheckChange,
            onChildCheckChange
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CheckBoxList(
    itemsList: List<CheckBoxItem>,
    onParentCheckChange: (CheckBoxItem, ToggleableState) -> Unit,
    onChildCheckChange: (CheckBoxItem, Boolean) -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // Each item gets its own lazy entry, and because no key is given, entries are identified
        // only by their position in the list.
        itemsList.forEach { checkBoxItem ->
            item {
                var isVisible = checkBoxItem.isVisible
                // The parent's state is not read from the item itself; it is derived from the full
                // list and this item's type on each composition of the row.
                val parentState = getParentState(itemsList, checkBoxItem.type)

                if(!checkBoxItem.isChild) {
                    CheckBoxTriState(
                        item = checkBoxItem,
                        isVisible = isVisible,
                        currentState = parentState,
                        onCheckClick = {
                            onParentCheckChange(checkBoxItem, parentState)
                        },
                        onVisibleClick = {
                            isVisible = !checkBoxItem.isVisible
                            itemsList.forEach {
                                if(it.type == checkBoxItem.type) {
                                    it.isVisible = isVisible
                                }
                            }
                        }
                    )
                } else {
                    // Child rows report their new Boolean straight to onChildCheckChange with no
                    // changes made here.
                    CheckBoxDualState(
                        item = checkBoxItem,
                        isVisible =  isVisible,
                        onCheckChange = onChildCheckChange
                    )
                }
            }
        }
    }
}
