/*
 * Shows legend entries in a dismissible sheet: LegendBottomSheet supplies a padded LazyColumn and
 * runs the caller's content lambda inside it, where legendDataColumn can add one row per
 * LegendData entry.
 */
package com.zalrobex.speedtest.ui.shared.legend

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalrobex.speedtest.data.data.LegendData

/**
 * Shows the legend list in a modal bottom sheet while visible; dragging it down or tapping
 * outside calls onClose.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LegendBottomSheet(
    visible: Boolean,
    onClose: () -> Unit,
    content: LazyListScope.() -> Unit
) {
    // When visible is false nothing is composed, so the caller must set visible to false in
    // onClose for a dismissal to stick.
    if (visible) {
        ModalBottomSheet(onDismissRequest = onClose) {
            // The 24 dp spacer goes after the caller's items, so the last entry does not sit flush
            // with the sheet's bottom edge.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                content = {
                    content()
                    item { Spacer(modifier = Modifier.height(24.dp)) }
                }
            )
        }
    }
}

/**
 * One LegendItem per entry, in list order, 8 dp apart.
 */
fun LazyListScope.legendDataColumn(list: List<LegendData>) {
    // Each item puts its spacer above the row, so the first entry also gets 8 dp of space on top.
    items(list) { legendData ->
        Spacer(modifier = Modifier.height(8.dp))
        LegendItem(legendData)
    }
}
