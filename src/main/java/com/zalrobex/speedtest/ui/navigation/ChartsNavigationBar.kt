/*
 * Draws a three-tab Material 3 navigation bar for charts. The selected index lives only in
 * remembered local state, so a click changes the highlight and recomposes the bar, and nothing is
 * reported to callers. A second preview wraps the bar in the app theme.
 */
package com.zalrobex.speedtest.ui.navigation

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.zalrobex.speedtest.ui.theme.MyAppTheme

@Preview
@Composable
fun ChartsNavigationBar() {
    // Index 0 preselects Ping. The value survives recomposition but is lost once the bar leaves
    // composition.
    var selectedItem by remember { mutableIntStateOf(0) }
    val items = listOf(TabItem.Ping, TabItem.NetworkSpeed, TabItem.WebBrowsing)

    NavigationBar(
        containerColor = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurface
    ) {
        // Selection is matched by list position, so reordering items changes which tab starts out
        // selected.
        items.forEachIndexed { index, item ->
            NavigationBarItem(
                selected = selectedItem == index,
                onClick = { selectedItem = index },
                icon = {
                    Icon(
                        item.icon,
                        contentDescription = stringResource(item.label)
                    )
                },
            )
        }
    }
}

@Preview
@Composable
fun ChartsNavigationBarPreview() {
    // MyAppTheme supplies the colorScheme that the bar reads for its colors.
    MyAppTheme() {
        ChartsNavigationBar()
    }
}
