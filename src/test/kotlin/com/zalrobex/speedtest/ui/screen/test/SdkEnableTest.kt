package com.zalrobex.speedtest.ui.screen.test

import android.Manifest
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalrobex.speedtest.SpeedTestApplication
import com.zalrobex.speedtest.start.Start
import com.zalrobex.speedtest.start.StandIns
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import com.zalrobex.weplansdk.runInStep
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** With location granted and data collection on, the test screen switches the SDK on, which ends at its licence check (refused). */
@RunWith(RobolectricTestRunner::class)
class SdkEnableTest {
    companion object {
        @BeforeClass @JvmStatic fun standIns() = StandIns.start()
        @AfterClass @JvmStatic fun stopStandIns() = StandIns.stop()
    }

    private val app = ApplicationProvider.getApplicationContext<SpeedTestApplication>()
    private val analytics = FirebaseAnalytics.getInstance(app)

    @Test
    fun grantedLocationSwitchesTheSdkOnUpToItsLicenceCheck() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        runBlocking {
            app.preferencesRepository.setTermsAccepted(true)
            app.preferencesRepository.setDataCollection(true)
        }
        val before = analytics.loggedEvents.size

        Start.launch(app)

        runInStep(60_000) { analytics.loggedEvents.drop(before).any { it.name == "sdk_init" } }
        val events = analytics.loggedEvents.drop(before)
        assertTrue(events.any { it.name == "location_grant" })
        // every listener the app has handed the SDK in this process hears the refusal
        assertEquals(setOf("false"), events.filter { it.name == "sdk_init" }.map { it.params.getString("sdk_init_success") }.toSet())
        // the placeholders went to the credential backend (stand-in), which refuses them
        assertTrue(StandIns.credentials.requests().any { it.startsWith("POST") && it.contains("credentials") })
    }
}
