package com.zalrobex.speedtest.data.implementation

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J24: keys of a newer remote-config template land in DataStore through the update listener. */
@RunWith(RobolectricTestRunner::class)
class FirebaseRemoteConfigRepositoryImplTest {

    @After
    fun tearDown() {
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY)
    }

    @Test
    fun updatedKeysAreStoredInPreferences() {
        val template = File.createTempFile("remote-config", ".properties").apply { deleteOnExit() }
        template.writeText(
            "test_rating_appearance=0.25\n" +
                "throughput_profiles={\"foreground\":\"heavy\",\"scheduler_data_saver\":\"light\",\"scheduler_high_precision\":\"medium\"}\n"
        )
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, template.path)
        val preferences = PreferencesRepositoryImpl(ApplicationProvider.getApplicationContext<Context>(), Gson())

        FirebaseRemoteConfigRepositoryImpl(FirebaseRemoteConfig.getInstance(), preferences).setUpdateListener()

        repeat(200) { if (preferences.getThroughputProfiles() == null || preferences.getTestRatingAppearance() == 0.0) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        assertEquals(0.25, preferences.getTestRatingAppearance(), 0.0)
        assertEquals("medium", preferences.getThroughputProfiles()?.schedulerHighPrecision)
    }
}
