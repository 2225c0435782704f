/*
 * Hosts the app's top-level navigation in a NavHost whose start route comes from the model. The
 * flow runs Welcome, then TermsAndConditions, then Main, and each step hands the helper the next
 * route plus the current screen's own route. A destination listener reports every route change to
 * the model for tracking.
 */
package com.zalrobex.speedtest.ui.navigation.graph

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.zalrobex.speedtest.common.util.composable
import com.zalrobex.speedtest.common.util.navigateAndPopUpInclusive
import com.zalrobex.speedtest.ui.navigation.NavItem
import com.zalrobex.speedtest.ui.navigation.NavigationDrawer
import com.zalrobex.speedtest.ui.navigation.NavigationViewModel
import com.zalrobex.speedtest.ui.screen.splash.SplashScreen
import com.zalrobex.speedtest.ui.screen.termsandconditions.TermsAndConditionsScreen
import com.zalrobex.speedtest.ui.screen.termsandconditions.TermsAndConditionsViewModel
import com.zalrobex.speedtest.ui.screen.welcome.WelcomeScreen
import com.zalrobex.speedtest.ui.screen.welcome.WelcomeViewModel

@Composable
fun RootGraph(model: NavigationViewModel = viewModel()) {
    val navController = rememberNavController()
    // Keyed on both objects, so the listener is re-registered if either changes; onDispose removes
    // the old one so tracking calls are not doubled.
    DisposableEffect(navController, model) {
        // A destination with a null route is logged as the text "null", since Kotlin's toString on
        // a null value gives that.
        val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
            model.logScreenTracking(destination.route.toString())
        }
        navController.addOnDestinationChangedListener(listener)
        onDispose { navController.removeOnDestinationChangedListener(listener) }
    }
    NavHost(navController, startDestination = model.startDestination, route = "root_graph") {
        composable(NavItem.Welcome) {
            val viewModel: WelcomeViewModel = hiltViewModel()
            WelcomeScreen(viewModel) {
                navController.navigateAndPopUpInclusive(NavItem.TermsAndConditions.route, NavItem.Welcome.route)
            }
        }
        composable(NavItem.TermsAndConditions) {
            val viewModel: TermsAndConditionsViewModel = hiltViewModel()
            TermsAndConditionsScreen(viewModel) {
                navController.navigateAndPopUpInclusive(NavItem.Main.route, NavItem.TermsAndConditions.route)
            }
        }
        composable(NavItem.Main) {
            // The drawer receives the same tracking function, so its inner screens report through
            // this model too.
            NavigationDrawer(model::logScreenTracking)
        }
        composable(NavItem.Splash) {
            SplashScreen {
                // Splash has no fixed successor; the model's firstScreen picks the next
                // route.
                navController.navigateAndPopUpInclusive(model.firstScreen, NavItem.Splash.route)
            }
        }
    }
}
