/*
 * Adds a sticky header to a lazy list that shows the given text in uppercase, using the subtitle1
 * style.
 */
package com.zalrobex.speedtest.ui.shared.legend

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalFoundationApi::class)
fun LazyListScope.legendStickyHeaderText(text: String) {
    stickyHeader {
        // The surface background hides items that scroll beneath the header while it is pinned,
        // and the 16dp top padding separates it from the section above.
        Text(
            text = text.uppercase(),
            modifier = Modifier.fillMaxWidth().background(MaterialTheme.colors.surface).padding(top = 16.dp),
            style = MaterialTheme.typography.subtitle1
        )
    }
}
