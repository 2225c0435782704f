/*
 * Compose test of the floating Overlay composable over a real TestController, built from the test
 * application's network, database, preferences and analytics repositories. Overlay gets its view
 * model, a drag callback that the test sums into moved, and a close callback that sets stopped.
 * The test swipes the root and taps Close. It checks only that each callback fired with the
 * expected result, not where the panel ends up on screen.
 */
package com.zalrobex.speedtest.ui.screen.overlay

import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.zalrobex.speedtest.common.controller.TestController
import com.zalrobex.speedtest.data.data.ResourcesProvider
import com.zalrobex.speedtest.data.implementation.FirebaseAnalyticsRepositoryImpl
import com.zalrobex.speedtest.data.implementation.NetworkRepositoryImpl
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl
import com.zalrobex.speedtest.data.implementation.TestDataRepositoryImpl
import com.zalrobex.speedtest.di.DatabaseModule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The floating panel follows a drag and its close button stops the overlay. */
@RunWith(RobolectricTestRunner::class)
class OverlayTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun dragMovesThePanelAndCloseStopsTheOverlay() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Built on the WifiManager and ConnectivityManager that Robolectric supplies as system
        // services.
        val network = NetworkRepositoryImpl(
            context.getSystemService(WifiManager::class.java), context.getSystemService(ConnectivityManager::class.java),
            ResourcesProvider(context)
        )
        val preferences = PreferencesRepositoryImpl(context, Gson())
        val analytics = FirebaseAnalyticsRepositoryImpl(
            FirebaseAnalytics.getInstance(context), context, context.getSystemService(LocationManager::class.java)
        )
        // The controller and the view model below are given the same preferences and analytics
        // instances.
        val controller = TestController(
            network, TestDataRepositoryImpl(DatabaseModule.provideTestDataDao(DatabaseModule.provideAppDatabase(context))),
            preferences, analytics
        )
        // Running sum of every drag offset passed to Overlay's second argument.
        var moved = Offset.Zero
        var stopped = false
        compose.setContent {
            Overlay(OverlayViewModel(controller, network, preferences, analytics), { moved += it }) { stopped = true }
        }

        // Swipes 200 px straight down from the root's center. The check below asks only for more
        // than 100, half the swipe, since the summed offsets may fall short of the full distance.
        compose.onRoot().performTouchInput { swipe(center, center + Offset(0f, 200f)) }
        assertTrue(moved.y > 100f)
        // Close is found by its content description, not by visible text.
        compose.onNodeWithContentDescription("Close").performClick()
        assertTrue(stopped)
    }
}
