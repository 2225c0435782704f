package com.zalrobex.speedtest.data.data

import com.zalrobex.speedtest.ui.navigation.NavItem

object NavDrawerItems {
    /**
     * Both lists keep this item order. They are built once, and every call returns the same
     * instances.
     */
    val stats: List<NavItem> = listOf(NavItem.NewTest, NavItem.Charts, NavItem.Scheduler, NavItem.Overlay, NavItem.Rating)
    val about: List<NavItem> = listOf(NavItem.Contact, NavItem.PrivacyPolicy, NavItem.Licenses)
}
