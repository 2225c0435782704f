/*
 * Declares three tab entries as sealed singletons, each pairing a string resource label, a vector
 * icon, an accent color and a screen name string that begins with "chart_".
 */
package com.zalrobex.speedtest.ui.navigation

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.NetworkPing
import androidx.compose.material.icons.outlined.Speed
import androidx.compose.material.icons.outlined.TravelExplore
import androidx.compose.ui.graphics.vector.ImageVector
import com.zalrobex.speedtest.R

/**
 * The private constructor keeps the set closed to the objects below. Unlike label, screenName is a
 * literal string rather than a resource ID.
 */
sealed class TabItem private constructor(
    @StringRes val label: Int,
    val icon: ImageVector,
    val color: Color,
    val screenName: String
) {

    /**
     * Color takes a 0xAARRGGBB value, so the leading FF in each of these colors makes the tab
     * color fully opaque.
     */
    data object NetworkSpeed : TabItem(
        label = R.string.network_speed_nav_label,
        icon = Icons.Outlined.Speed,
        color = Color(0xFFE36D00),
        screenName = "chart_network_speed",
    )

    data object Ping : TabItem(
        label = R.string.ping_nav_label,
        icon = Icons.Outlined.NetworkPing,
        color = Color(0xFF094881),
        screenName = "chart_ping",
    )

    data object WebBrowsing : TabItem(
        label = R.string.web_browsing_nav_label,
        icon = Icons.Outlined.TravelExplore,
        color = Color(0xFF3FB7DA),
        screenName = "chart_web_browsing",
    )

}
