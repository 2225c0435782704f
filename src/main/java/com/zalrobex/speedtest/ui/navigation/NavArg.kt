package com.zalrobex.speedtest.ui.navigation

import androidx.navigation.NavType

/**
 * An argument of a route: its key in the route's "{key}" placeholder and its type.
 */
class NavArg(val key: String, val navType: NavType<*>)
