package com.zalrobex.speedtest.start

import android.app.Application
import android.content.pm.ActivityInfo
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.speedtest.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J2: the launcher starts MainActivity in portrait, and its first screen follows the stored
 * `accepted_terms`: welcome on a fresh install, the main screen once the terms were accepted.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aFreshInstallOpensOnWelcome() {
        val fresh = Start.launch(app)
        assertEquals("com.zalrobex.speedtest.MainActivity", fresh.get().javaClass.name)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, fresh.get().requestedOrientation)
        assertTrue(Start.screenTexts(fresh.get()).contains(app.getString(R.string.welcome)))
    }

    @Test
    fun acceptedTermsOpenTheMainScreen() {
        // Written before the app opens its own DataStore on the file, then let go.
        runBlocking {
            val job = Job()
            PreferenceDataStoreFactory.create(scope = CoroutineScope(Dispatchers.IO + job)) {
                app.preferencesDataStoreFile("speed_test_preferences")
            }.edit { it[booleanPreferencesKey("accepted_terms")] = true }
            job.cancelAndJoin()
        }
        val texts = Start.screenTexts(Start.launch(app).get())
        assertTrue(texts.isNotEmpty())
        assertFalse(texts.contains(app.getString(R.string.welcome)))
    }
}
