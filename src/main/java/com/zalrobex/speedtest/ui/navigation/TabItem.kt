package com.zalrobex.speedtest.ui.navigation

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import com.zalrobex.speedtest.R
import Q.c_2
import U.m_2
import U.r_2
import U.s_2
import y0.d_2

/**
 * Private constructor, so only these three tabs exist. Each color is opaque ARGB with alpha 0xFF.
 */
sealed class TabItem private constructor(
    @StringRes val label: Int,
    val icon: d_2,
    val color: Color,
    val screenName: String
) {

    /**
     * screenName values are fixed strings and must stay distinct per tab.
     */
    data object NetworkSpeed : TabItem(
        label = R.string.network_speed_nav_label,
        icon = r_2.a(c_2.b_2.a),
        color = Color(0xFFE36D00),
        screenName = "chart_network_speed",
    )

    data object Ping : TabItem(
        label = R.string.ping_nav_label,
        icon = m_2.a(c_2.b_2.a),
        color = Color(0xFF094881),
        screenName = "chart_ping",
    )

    data object WebBrowsing : TabItem(
        label = R.string.web_browsing_nav_label,
        icon = s_2.a(c_2.b_2.a),
        color = Color(0xFF3FB7DA),
        screenName = "chart_web_browsing",
    )

}
