/*
 * Robolectric Compose tests of OverlayScreen's switch under both states of the
 * draw-over-other-apps permission, which ShadowSettings sets before the screen is shown. switchOn
 * builds the view model over the test application, dismisses the location sheet and taps the
 * switch. The tests then read what the shadow application recorded as started services and
 * activities, along with the events on the shared FirebaseAnalytics instance.
 */
package com.zalrobex.speedtest.ui.screen.overlay

import android.app.Application
import android.location.LocationManager
import android.provider.Settings
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.zalrobex.speedtest.common.service.OverlayService
import com.zalrobex.speedtest.data.implementation.FirebaseAnalyticsRepositoryImpl
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/** The overlay screen's switch starts the overlay service once drawing over other apps is allowed. */
@RunWith(RobolectricTestRunner::class)
class OverlayScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val analytics = FirebaseAnalytics.getInstance(app)

    /** Shows the screen, leaves its location sheet with "Not now" and switches the overlay on. */
    private fun switchOn() {
        val model = OverlayScreenViewModel(
            app, FirebaseAnalyticsRepositoryImpl(analytics, app, app.getSystemService(LocationManager::class.java)),
            PreferencesRepositoryImpl(app, Gson())
        )
        compose.setContent { OverlayScreen(model) {} }
        compose.onNodeWithText("Not now").performClick()
        compose.waitForIdle()
        // onNode fails if more than one node matches, so the screen is expected to hold exactly
        // one toggleable node: the overlay switch.
        compose.onNode(isToggleable()).performClick()
        compose.waitForIdle()
    }

    @Test
    fun switchingOnStartsTheOverlayService() {
        // The permission is set before the screen exists, so the click sees it granted.
        ShadowSettings.setCanDrawOverlays(true)
        // Baseline count, so only events logged from switchOn onward are searched.
        val before = analytics.loggedEvents.size

        switchOn()

        // nextStartedService returns the earliest recorded service start, and its component must
        // name OverlayService.
        assertEquals(OverlayService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // any is used because other events may be logged along with overlay_open.
        assertTrue(analytics.loggedEvents.drop(before).any { it.name == "overlay_open" })
    }

    @Test
    fun withoutOverlayPermissionTheSwitchOpensItsSettingAndStartsNothing() {
        ShadowSettings.setCanDrawOverlays(false)

        switchOn()

        // Without the permission, the click is expected to start the system overlay-permission
        // settings for this app, addressed by a package: URI built from the app's package name.
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)
        // No service start was recorded, so the overlay was not launched.
        assertNull(shadowOf(app).nextStartedService)
    }
}
