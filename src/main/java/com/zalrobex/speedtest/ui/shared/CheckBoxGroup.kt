/*
 * Renders a collapsible checkbox list in which a header decides whether the list shows at all.
 * Parent rows show a tri-state box for their group, and child rows are indented plain checkboxes.
 * CheckBoxGroup holds the expand flag and hands it to both SelectionListHeader and CheckBoxList.
 * CheckBoxList gets each parent's state from getParentState and passes box clicks to
 * onParentCheckClick. The checked and isVisible flags are written straight onto the shared
 * CheckBoxItem objects.
 */
package com.zalrobex.speedtest.ui.shared

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Checkbox
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TriStateCheckbox
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp
import com.zalrobex.speedtest.common.util.getParentState
import com.zalrobex.speedtest.common.util.onParentCheckClick
import com.zalrobex.speedtest.data.data.CheckBoxItem

@Composable
fun CheckBoxGroup(
    title: String,
    description: String,
    list: List<CheckBoxItem>,
    modifier: Modifier = Modifier
) {
    // The flag starts false, so the list is collapsed at first; setChecked goes to the header so
    // the header can change it.
    val (checked, setChecked) = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SelectionListHeader(title, description, checked, setChecked)
        CheckBoxList(checked, list )
    }
}

@Composable
fun CheckBoxList(
    isListVisible: Boolean,
    itemsList: List<CheckBoxItem>,
    modifier: Modifier = Modifier
) {
    // While the flag is false, no row of the list is composed.
    if (isListVisible) {
        LazyColumn(modifier = modifier.fillMaxWidth()) {
            items(itemsList) { item ->
                // Plain local copy of the item's visibility, updated by the visibility toggle
                var isVisible = item.isVisible
                // Built from the whole list and the item's type, so a parent's box sums up every
                // item sharing that type.
                val parentState = getParentState(itemsList, item.type)
                if (!item.isChild) {
                    // The visibility handler flips the value based on item.isVisible and writes it
                    // to every item of the same type, the parent included, so the group's children
                    // pick it up when they next compose.
                    CheckBoxParentItem(
                        item = item,
                        isVisible = isVisible,
                        currentState = parentState,
                        onCheckClick = { onParentCheckClick(itemsList, item, parentState) },
                        onVisibleClick = {
                            isVisible = !item.isVisible
                            itemsList.filter { it.type == item.type }
                                .forEach { it.isVisible = isVisible }
                        }
                    )
                } else {
                    // Each child shows only while its own isVisible is true, so it opens and
                    // closes with its parent's group.
                    CheckBoxSubGroupItem(item, isVisible)
                }
            }
        }
    }
}

@Composable
fun CheckBoxParentItem(
    item: CheckBoxItem,
    isVisible: Boolean,
    currentState: ToggleableState,
    onCheckClick: () -> Unit,
    onVisibleClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The box keeps no state of its own; it displays currentState and defers to onCheckClick.
        TriStateCheckbox(
            state = currentState,
            onClick = onCheckClick
        )
        // A weight of 1f takes the spare width and pushes the arrow button to the row's end.
        Text(
            text = item.name,
            modifier = Modifier.weight(1f)
        )
        IconButton(onClick = onVisibleClick) {
            // The up arrow means the group is open, and the down arrow means it is closed.
            val icon = if (isVisible) Icons.Default.KeyboardArrowUp
            else Icons.Default.KeyboardArrowDown
            Icon(icon, contentDescription = null)
        }
    }
}

@Composable
fun CheckBoxSubGroupItem(item: CheckBoxItem, isVisible: Boolean) {
    if (isVisible) {
        Column(
            modifier = Modifier.padding(start = 30.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The click inverts item.checked in place on the shared item.
                Checkbox(checked = item.checked,
                    onCheckedChange = { item.checked = item.checked.not() })
                Text(text = item.name)
            }
        }
    }
}
