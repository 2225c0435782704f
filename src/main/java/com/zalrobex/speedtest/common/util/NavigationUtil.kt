/*
 * Adds navigation helpers that build a destination from a NavItem, read typed arguments and
 * navigate while trimming the back stack.
 */
package com.zalrobex.speedtest.common.util

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.zalrobex.speedtest.ui.navigation.NavArg
import com.zalrobex.speedtest.ui.navigation.NavItem

fun NavGraphBuilder.composable(
    navItem: NavItem,
    content: @Composable (NavBackStackEntry) -> Unit
) = composable(
    route = navItem.route,
    arguments = navItem.args,
    content = { content(it) }
)

/**
 * Throws if the argument is absent, and the unchecked cast fails at use if T is the wrong type.
 */
inline fun <reified T> NavBackStackEntry.findArg(arg: NavArg): T =
    requireNotNull(arguments?.get(arg.key)) as T

/**
 * Pops up to and including fromRoute, so the screen being left cannot be reached with back.
 */
fun NavController.navigateAndPopUpInclusive(toRoute: String, fromRoute: String) =
    navigate(toRoute) {
        popUpTo(fromRoute) {
            inclusive = true
        }
    }

/**
 * Pops back to the graph's start destination while saving its state; this is skipped if the graph
 * has no start route.
 */
fun NavController.navigateAndPopUpToHome(route: String) =
    navigate(route){
        graph.startDestinationRoute?.let { startRoute ->
            popUpTo(startRoute) {
                saveState = true
            }
        }
        launchSingleTop = true
        restoreState = true
    }
