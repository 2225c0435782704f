/*
 * Compose test of TermsAndConditionsScreen with real preferences and a Firebase analytics
 * repository. It checks that Continue starts disabled, ticks the only toggleable node, taps
 * Continue and waits for the navigation callback. It then reads the stored acceptance and the
 * events logged since the baseline, in order.
 */
package com.zalrobex.speedtest.ui.screen.termsandconditions

import android.content.Context
import android.location.LocationManager
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.zalrobex.speedtest.data.implementation.FirebaseAnalyticsRepositoryImpl
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Continue stays off until the terms are ticked; then it stores accepted_terms and moves on. */
@RunWith(RobolectricTestRunner::class)
class TermsAndConditionsScreenTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun tickingTheTermsAndContinuingStoresTheAcceptance() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val analytics = FirebaseAnalytics.getInstance(context)
        // The baseline is taken before the view model exists, so every event from its creation
        // onward is part of the exact list compared below.
        val before = analytics.loggedEvents.size
        val preferences = PreferencesRepositoryImpl(context, Gson())
        val model = TermsAndConditionsViewModel(
            preferences,
            FirebaseAnalyticsRepositoryImpl(analytics, context, context.getSystemService(LocationManager::class.java))
        )
        var navigated = false
        compose.setContent { TermsAndConditionsScreen(model) { navigated = true } }

        compose.onNodeWithText("Continue").assertIsNotEnabled()
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Continue").assertIsEnabled().performClick()
        // Waiting on the callback gives the click's work up to 5 s before the stored flag is read.
        compose.waitUntil(5_000) { navigated }

        assertTrue(preferences.getTermsAccepted())
        val events = analytics.loggedEvents.drop(before)
        // Exact order: terms_checked from the tick, then terms_accepted from Continue. In the
        // check that follows, toBoolean of a missing terms_read gives false as well.
        assertEquals(listOf("terms_checked", "terms_accepted"), events.map { it.name })
        // neither text was opened before accepting
        assertFalse(events[1].params.getString("terms_read").toBoolean())
    }
}
