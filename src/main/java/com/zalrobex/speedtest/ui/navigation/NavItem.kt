/*
 * Defines the app's navigation destinations as singleton objects of a sealed class. Each object
 * carries a base route string, and some also carry a string resource label and a vector icon. The
 * route and args properties are computed once per instance from the optional argument list: route
 * adds a "{key}" placeholder for each argument, and args turns each argument into a navArgument
 * definition. Every object declared here passes no arguments, so its route equals its baseRoute
 * and its args list is empty.
 */
package com.zalrobex.speedtest.ui.navigation

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ContactSupport
import androidx.compose.material.icons.filled.CallToAction
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.AutoStories
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.navArgument
import com.zalrobex.speedtest.R

/**
 * The private constructor limits subclasses to the objects nested in this class. Label and icon
 * default to null, so any code reading them must handle their absence.
 */
sealed class NavItem private constructor(
    val baseRoute: String,
    private val navArgs: List<NavArg> = emptyList(),
    @StringRes val label: Int? = null,
    val icon: ImageVector? = null
) {

    // Base route followed by one "{key}" placeholder per argument, separated by "/"
    val route = (listOf(baseRoute) + navArgs.map { "{${it.key}}" }).joinToString("/")
    /**
     * Builds one navArgument per NavArg, typed by its navType, in the same order as the
     * placeholders in route; the list is empty when navArgs is empty.
     */
    val args = navArgs.map {
        navArgument(it.key) {
            type = it.navType
        }
    }

    /**
     * These four objects are route-only destinations with no label or icon; Splash is the start
     * destination NavigationViewModel picks below Android 12.
     */
    data object Splash : NavItem("splash")

    data object Welcome : NavItem("welcome")

    data object TermsAndConditions : NavItem("terms_and_conditions")

    data object Main : NavItem("main")

    /**
     * From here on, each object sets both a label, as a string resource ID, and an icon.
     */
    data object NewTest : NavItem(
        baseRoute = "new_test",
        label = R.string.new_test_nav_label,
        icon = Icons.Filled.Refresh
    )

    data object Rating : NavItem(
        baseRoute = "test_rating",
        label = R.string.rating_nav_label,
        icon = Icons.Default.Star
    )

    data object Charts : NavItem(
        baseRoute = "charts",
        label = R.string.charts_nav_label,
        icon = Icons.Outlined.BarChart
    )

    data object Contact : NavItem(
        baseRoute = "contact",
        label = R.string.contact_nav_label,
        icon = Icons.AutoMirrored.Outlined.ContactSupport
    )

    data object Scheduler : NavItem(
        baseRoute = "scheduler",
        label = R.string.scheduler_nav_label,
        icon = Icons.Outlined.CalendarMonth
    )

    data object Overlay : NavItem(
        baseRoute = "overlay",
        label = R.string.overlay_nav_label,
        icon = Icons.Default.CallToAction
    )

    data object Licenses : NavItem(
        baseRoute = "licenses",
        label = R.string.licenses_nav_label,
        icon = Icons.Outlined.WorkspacePremium
    )

    data object PrivacyPolicy : NavItem(
        baseRoute = "privacy_policy",
        label = R.string.privacy_policy_nav_label,
        icon = Icons.Outlined.AutoStories
    )

}
