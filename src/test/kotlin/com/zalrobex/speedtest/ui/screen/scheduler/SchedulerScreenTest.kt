/*
 * Robolectric Compose tests of SchedulerScreen over real preferences and a
 * WorkManagerSchedulerRepositoryImpl on a test WorkManager. setUp must run before show, which
 * hands that WorkManager to the view model. show can grant fine and background location, then
 * drives the main looper until the screen has stored its first-visit defaults. The tests then read
 * the stored frequencies, the unique work under SchedulerWorker.SCHEDULER_WORKER_NAME, and which
 * permission controls are on screen.
 */
package com.zalrobex.speedtest.ui.screen.scheduler

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.zalrobex.speedtest.common.enums.SchedulerFrequency
import com.zalrobex.speedtest.common.service.SchedulerWorker
import com.zalrobex.speedtest.common.service.WorkManagerSchedulerRepositoryImpl
import com.zalrobex.speedtest.data.implementation.FirebaseAnalyticsRepositoryImpl
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Scheduler settings and background tests: started once background location is held, not before. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SchedulerScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Both are built fresh in setUp, after the test WorkManager has been initialised.
     */
    private lateinit var preferences: PreferencesRepositoryImpl
    private lateinit var workManager: WorkManager

    @Before
    fun setUp() {
        // SynchronousExecutor runs WorkManager's internal tasks on the calling thread, so work
        // enqueued while the screen starts is already visible when the tests query it.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        // Returns the test instance initialised just above.
        workManager = WorkManager.getInstance(context)
        preferences = PreferencesRepositoryImpl(context, Gson())
    }

    private fun show(backgroundLocation: Boolean = true) {
        // Granted through the shadow application before the view model exists. Without them, the
        // screen takes its path of asking for the permission.
        if (backgroundLocation) shadowOf(context as Application).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION
        )
        val analytics = FirebaseAnalyticsRepositoryImpl(
            FirebaseAnalytics.getInstance(context), context, context.getSystemService(LocationManager::class.java)
        )
        val model = SchedulerViewModel(preferences, WorkManagerSchedulerRepositoryImpl(workManager), analytics)
        compose.setContent { SchedulerScreen(model) {} }
        // the first visit stores the default values once
        repeat(200) { if (!preferences.getSchedulerFirstSet()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        // Lets composition settle after the looper has been drained.
        compose.waitForIdle()
    }

    @Test
    fun pickedPingFrequencyIsStored() {
        show()
        // spinners in screen order: ping, network speed, (profiles), web; all start at None
        compose.onAllNodesWithText("None")[0].performClick()
        // Picks Daily from the dropdown opened on the first spinner, which is ping.
        compose.onNodeWithText("Daily").performClick()

        // Polls up to 200 times at 20 ms each. The web browsing frequency must stay NONE, showing
        // that only the ping spinner changed.
        repeat(200) { if (preferences.getPingFrequency() != SchedulerFrequency.DAILY) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        assertEquals(SchedulerFrequency.DAILY, preferences.getPingFrequency())
        assertEquals(SchedulerFrequency.NONE, preferences.getWebBrowsingFrequency())
    }

    @Test
    fun backgroundPermissionHeldStartsThePeriodicSchedulerWork() {
        show()
        // get blocks on the returned future, which the synchronous executor has already completed.
        val work = workManager.getWorkInfosForUniqueWork(SchedulerWorker.SCHEDULER_WORKER_NAME).get()
        // one periodic request under the unique name (running it needs the app's worker factory)
        assertEquals(1, work.size)
        // A non-null periodicityInfo marks the request as periodic work rather than one-time work.
        assertTrue(work[0].periodicityInfo != null)
        // no sheet asks for the permission that is already held
        assertTrue(compose.onAllNodes(hasText("Grant permission") or hasContentDescription("Grant permission")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun notNowLeavesTheSchedulerOffWithTheButtonToAskAgain() {
        // No permissions are granted here, so the screen has to ask for background location.
        show(backgroundLocation = false)
        // Dismisses the permission sheet without granting anything.
        compose.onNodeWithText("Not now").performClick()
        compose.waitForIdle()

        // No work has been enqueued under the unique name.
        assertTrue(workManager.getWorkInfosForUniqueWork(SchedulerWorker.SCHEDULER_WORKER_NAME).get().isEmpty())
        // The button to ask again stays on screen, found by its content description.
        compose.onNodeWithContentDescription("Grant permission").assertExists()
    }
}
