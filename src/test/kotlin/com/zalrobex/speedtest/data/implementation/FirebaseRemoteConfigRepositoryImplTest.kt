/*
 * Starts the StandIns servers with two extra remote-config keys, launches the app through
 * Start.launch, and then polls the app's preferences repository until both values have been
 * stored. StandIns.stop runs in the finally block, so the system properties are cleared and the
 * servers are stopped even when an assertion fails.
 */
package com.zalrobex.speedtest.data.implementation

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.speedtest.SpeedTestApplication
import com.zalrobex.speedtest.start.StandIns
import com.zalrobex.speedtest.start.Start
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Keys of a newer remote-config template land in DataStore through the update listener that MainActivity sets. */
@RunWith(RobolectricTestRunner::class)
class FirebaseRemoteConfigRepositoryImplTest {

    @Test
    fun updatedKeysAreStoredInPreferences() {
        StandIns.start(
            mapOf(
                "test_rating_appearance" to "0.25",
                "throughput_profiles" to """{"foreground":"heavy","scheduler_data_saver":"light","scheduler_high_precision":"medium"}""",
            )
        )
        try {
            val app = ApplicationProvider.getApplicationContext<SpeedTestApplication>()
            val preferences = app.preferencesRepository

            Start.launch(app)

            // Runs up to 200 rounds, each one draining the main looper and then sleeping 20 ms. A
            // null profile or a 0.0 rating counts as not yet stored. Once both values are present,
            // the remaining rounds do nothing.
            repeat(200) { if (preferences.getThroughputProfiles() == null || preferences.getTestRatingAppearance() == 0.0) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
            assertEquals(0.25, preferences.getTestRatingAppearance(), 0.0)
            // schedulerHighPrecision comes from the JSON stored under throughput_profiles, so this
            // checks that the object was parsed, not only that the string was kept.
            assertEquals("medium", preferences.getThroughputProfiles()?.schedulerHighPrecision)
        } finally {
            StandIns.stop()
        }
    }
}
