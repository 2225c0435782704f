/*
 * Builds a bottom app bar with one navigation item per tab as its actions and a floating button
 * showing the given icon. Selection is not held here. A tab counts as selected when it equals
 * selected, and a tap only reports through onTabChanged, so the caller must pass the new tab back
 * before the highlight moves.
 */
package com.zalrobex.speedtest.ui.shared.bar

import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.zalrobex.speedtest.ui.navigation.TabItem

/**
 * Chart tabs in a bottom bar, each in its own colour when selected, with a button at the end
 * (active) that starts a new test.
 */
@Composable
fun BottomAppBarWithFAB(
    tabList: List<TabItem>,
    active: ImageVector,
    selected: TabItem,
    onTabChanged: (TabItem) -> Unit,
    onActiveClick: () -> Unit
) {
    // Selection uses TabItem's equality, so selected must equal one of the listed items for any
    // tab to light up; only the selected icon and text colours are overridden, and the rest keep
    // the theme defaults.
    BottomAppBar(
        actions = {
            tabList.forEach { tab ->
                NavigationBarItem(
                    selected = tab == selected,
                    onClick = { onTabChanged(tab) },
                    icon = { Icon(tab.icon, contentDescription = null) },
                    label = { Text(stringResource(tab.label)) },
                    colors = NavigationBarItemDefaults.colors(
                        selectedIconColor = tab.color,
                        selectedTextColor = tab.color
                    )
                )
            }
        },
        floatingActionButton = {
            FloatingActionButton(onClick = onActiveClick) {
                Icon(active, contentDescription = null)
            }
        }
    )
}
