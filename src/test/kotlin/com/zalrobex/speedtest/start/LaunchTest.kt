/*
 * Launches the manifest's launcher activity through Start.launch, which waits for the screen to
 * settle, and reads the visible texts with Start.screenTexts to tell which first screen is shown.
 * A fresh install shows the welcome string. After setTermsAccepted(true), the tests string appears
 * and the welcome string does not.
 */
package com.zalrobex.speedtest.start

import android.content.pm.ActivityInfo
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.speedtest.MainActivity
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.SpeedTestApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The launcher opens MainActivity in portrait on the first screen that the stored `accepted_terms` picks. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app = ApplicationProvider.getApplicationContext<SpeedTestApplication>()

    @Test
    fun aFreshInstallOpensOnWelcome() {
        // get() returns the Activity held by the ActivityController that Start.launch produced.
        val activity = Start.launch(app).get()

        assertTrue(activity is MainActivity)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertTrue(Start.screenTexts(activity).contains(app.getString(R.string.welcome)))
    }

    @Test
    fun acceptedTermsOpenTheTestScreen() {
        // through the app's own preferences (its one DataStore on the file)
        runBlocking { app.preferencesRepository.setTermsAccepted(true) }

        // The preference is written before launch, so the first screen is chosen from the stored
        // value.
        val texts = Start.screenTexts(Start.launch(app).get())

        assertTrue(texts.contains(app.getString(R.string.tests)))
        assertFalse(texts.contains(app.getString(R.string.welcome)))
    }
}
