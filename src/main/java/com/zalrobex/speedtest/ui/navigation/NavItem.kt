package com.zalrobex.speedtest.ui.navigation

import androidx.annotation.StringRes
import com.zalrobex.speedtest.R
import Q.b_2
import Q.c_2
import o2.f_2
import y0.d_2

/**
 * Private constructor, so the objects below are the only instances. Splash, Welcome,
 * TermsAndConditions and Main have no label or icon.
 */
sealed class NavItem private constructor(
    val baseRoute: String,
    private val navArgs: List<NavArg> = emptyList(),
    @StringRes val label: Int? = null,
    val icon: d_2? = null
) {

    // Base route followed by one "{key}" placeholder per argument, separated by "/"
    val route = (listOf(baseRoute) + navArgs.map { "{${it.key}}" }).joinToString("/")
    /**
     * Built from navArgs in the same order and keys as the placeholders in route. With no
     * arguments, as in every item below, both route and args reduce to baseRoute and an empty
     * list.
     */
    val args = navArgs.map {
        f_2.a(it.key) {
            b(it.navType)
        }
    }

    /**
     * Start destination only below Android 12.
     */
    data object Splash : NavItem("splash")

    data object Welcome : NavItem("welcome")

    data object TermsAndConditions : NavItem("terms_and_conditions")

    data object Main : NavItem("main")

    data object NewTest : NavItem(
        baseRoute = "new_test",
        label = R.string.new_test_nav_label,
        icon = T.o_2.a(c_2.a_2.a)
    )

    data object Rating : NavItem(
        baseRoute = "test_rating",
        label = R.string.rating_nav_label,
        icon = T.r_2.a(c_2.a.a())
    )

    data object Charts : NavItem(
        baseRoute = "charts",
        label = R.string.charts_nav_label,
        icon = U.e_2.a(c_2.b_2.a)
    )

    data object Contact : NavItem(
        baseRoute = "contact",
        label = R.string.contact_nav_label,
        icon = S.c_2.a(b_2.a)
    )

    data object Scheduler : NavItem(
        baseRoute = "scheduler",
        label = R.string.scheduler_nav_label,
        icon = U.d_2.a(c_2.b_2.a)
    )

    data object Overlay : NavItem(
        baseRoute = "overlay",
        label = R.string.overlay_nav_label,
        icon = T.d_2.a(c_2.a.a())
    )

    data object Licenses : NavItem(
        baseRoute = "licenses",
        label = R.string.licenses_nav_label,
        icon = U.u_2.a(c_2.b_2.a)
    )

    data object PrivacyPolicy : NavItem(
        baseRoute = "privacy_policy",
        label = R.string.privacy_policy_nav_label,
        icon = U.b_2.a(c_2.b_2.a)
    )

}
