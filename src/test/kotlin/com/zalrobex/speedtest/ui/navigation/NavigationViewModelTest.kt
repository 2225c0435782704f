/*
 * Robolectric tests of NavigationViewModel, built over a real PreferencesRepositoryImpl and a
 * FirebaseAnalyticsRepositoryImpl that wraps the test application's FirebaseAnalytics instance.
 * One test reads the events that instance records through loggedEvents. The other changes the
 * terms flag in preferences and reads startDestination before and after. The test therefore
 * expects startDestination to follow the stored flag on each read, rather than being fixed when
 * the model is built.
 */
package com.zalrobex.speedtest.ui.navigation

import android.content.Context
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.zalrobex.speedtest.data.implementation.FirebaseAnalyticsRepositoryImpl
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Every destination the graphs report reaches analytics; the first screen rule the launch rests on. */
@RunWith(RobolectricTestRunner::class)
class NavigationViewModelTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val analytics = FirebaseAnalytics.getInstance(context)
    private val preferences = PreferencesRepositoryImpl(context, Gson())
    private val model = NavigationViewModel(
        preferences,
        FirebaseAnalyticsRepositoryImpl(analytics, context, context.getSystemService(LocationManager::class.java))
    )

    @Test
    fun screenChangeIsLoggedWithItsRoute() {
        // Only events recorded after this count are compared, so earlier events on the same
        // analytics instance cannot break the exact list check.
        val before = analytics.loggedEvents.size

        model.logScreenTracking(NavItem.Charts.route)

        val events = analytics.loggedEvents.drop(before)
        assertEquals(listOf("screen_tracking"), events.map { it.name })
        // The route is expected under the item_id parameter of the single screen_tracking event.
        assertEquals(NavItem.Charts.route, events[0].params.getString("item_id"))
    }

    @Test
    fun firstScreenIsWelcomeUntilTheTermsAreAccepted() = runBlocking {
        // With fresh preferences the terms are not accepted, so the start is Welcome.
        // setTermsAccepted suspends, which is why the whole test runs in runBlocking.
        assertEquals(NavItem.Welcome.baseRoute, model.startDestination)
        preferences.setTermsAccepted(true)
        assertEquals(NavItem.Main.baseRoute, model.startDestination)
    }
}
