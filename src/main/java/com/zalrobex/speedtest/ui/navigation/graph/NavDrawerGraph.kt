/*
 * Builds the navigation graph shown inside the app's drawer: a NavHost that opens on the new-test
 * destination and maps each NavItem to its screen. Each screen gets its view model from Hilt and
 * is handed the caller's onOpenNavDrawer for its menu or nav icon, so the drawer itself is driven
 * from outside this graph. Only Charts reports a route change back through onDestinationChanged,
 * and only Test and Charts navigate within the graph.
 */
package com.zalrobex.speedtest.ui.navigation.graph

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.zalrobex.speedtest.common.util.composable
import com.zalrobex.speedtest.ui.navigation.NavItem
import com.zalrobex.speedtest.ui.screen.charts.ChartsScreen
import com.zalrobex.speedtest.ui.screen.charts.ChartsViewModel
import com.zalrobex.speedtest.ui.screen.internetrating.InternetRatingScreen
import com.zalrobex.speedtest.ui.screen.internetrating.RatingViewModel
import com.zalrobex.speedtest.ui.screen.licenses.LicensesScreen
import com.zalrobex.speedtest.ui.screen.overlay.OverlayScreen
import com.zalrobex.speedtest.ui.screen.overlay.OverlayScreenViewModel
import com.zalrobex.speedtest.ui.screen.privacypolicy.PrivacyPolicyScreen
import com.zalrobex.speedtest.ui.screen.privacypolicy.PrivacyPolicyViewModel
import com.zalrobex.speedtest.ui.screen.scheduler.SchedulerScreen
import com.zalrobex.speedtest.ui.screen.scheduler.SchedulerViewModel
import com.zalrobex.speedtest.ui.screen.test.TestScreen
import com.zalrobex.speedtest.ui.screen.test.TestViewModel

/**
 * The caller owns navController and the drawer state; this function only wires routes to screens
 * and forwards the two callbacks.
 */
@Composable
fun NavDrawerGraph(
    navController: NavHostController,
    onOpenNavDrawer: () -> Unit,
    onDestinationChanged: (String) -> Unit
) {
    NavHost(
        navController = navController,
        startDestination = NavItem.NewTest.baseRoute,
        route = "nav_drawer_graph"
    ) {
        // hiltViewModel called inside a destination is scoped to that back-stack entry, so each
        // view model lives as long as its screen's entry.
        composable(NavItem.NewTest) {
            // Navigating to Rating uses launchSingleTop, so repeated taps while Rating is already
            // on top do not push duplicate entries.
            TestScreen(
                viewModel = hiltViewModel<TestViewModel>(),
                onNavIconClick = { onOpenNavDrawer() },
                onNavigateToRatingScreen = { navController.navigate(NavItem.Rating.route) { launchSingleTop = true } }
            )
        }
        composable(NavItem.Charts) {
            // onNewTest tells the caller the new route before navigating; without launchSingleTop
            // this pushes a fresh NewTest entry above Charts.
            ChartsScreen(
                viewModel = hiltViewModel<ChartsViewModel>(),
                onNavIconClick = onOpenNavDrawer,
                onNewTest = {
                    onDestinationChanged.invoke(NavItem.NewTest.route)
                    navController.navigate(NavItem.NewTest.route)
                })
        }
        composable(NavItem.Scheduler) {
            SchedulerScreen(
                viewModel = hiltViewModel<SchedulerViewModel>(),
                onClick = { onOpenNavDrawer() }
            )
        }
        composable(NavItem.PrivacyPolicy) {
            PrivacyPolicyScreen(
                viewModel = hiltViewModel<PrivacyPolicyViewModel>(),
                onMenuClick = { onOpenNavDrawer() }
            )
        }
        composable(NavItem.Licenses) {
            // Licenses is the only destination built without a view model.
            LicensesScreen(
                onClick = { onOpenNavDrawer() }
            )
        }
        // Rating is reachable from the drawer and from the Test screen.
        composable(NavItem.Rating) {
            InternetRatingScreen(
                viewModel = hiltViewModel<RatingViewModel>(),
                onNavIconClick = { onOpenNavDrawer() }
            )
        }
        composable(NavItem.Overlay) {
            OverlayScreen(
                viewModel = hiltViewModel<OverlayScreenViewModel>(),
                onNavIconClick = { onOpenNavDrawer() }
            )
        }
    }
}
