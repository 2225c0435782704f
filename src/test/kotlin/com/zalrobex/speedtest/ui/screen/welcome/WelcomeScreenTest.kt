/*
 * Composes WelcomeScreen over a hand-built analytics repository and records navigation through the
 * screen's lambda. One click must both navigate and log exactly one event.
 */
package com.zalrobex.speedtest.ui.screen.welcome

import android.content.Context
import android.location.LocationManager
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalrobex.speedtest.data.implementation.FirebaseAnalyticsRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Continue on the welcome screen logs the start of onboarding and moves on to the terms. */
@RunWith(RobolectricTestRunner::class)
class WelcomeScreenTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun continueLogsTheStartAndMovesOn() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val analytics = FirebaseAnalytics.getInstance(context)
        // loggedEvents may already hold events from earlier work in this process, so only the
        // events after this count are compared below.
        val before = analytics.loggedEvents.size
        // Built by hand rather than by Hilt, over the same FirebaseAnalytics instance, so its
        // events land in the loggedEvents list counted above.
        val repository = FirebaseAnalyticsRepositoryImpl(analytics, context, context.getSystemService(LocationManager::class.java))
        var navigated = false
        compose.setContent { WelcomeScreen(WelcomeViewModel(repository)) { navigated = true } }

        compose.onNodeWithText("Welcome").assertExists()
        compose.onNodeWithText("Continue").performClick()

        assertTrue(navigated)
        // Exactly one new event, and no other, such as a second log of the start.
        assertEquals(listOf("welcome_start"), analytics.loggedEvents.drop(before).map { it.name })
    }
}
