package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalrobex.speedtest.MainActivity
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.SpeedTestApplication
import com.zalrobex.speedtest.start.StandIns
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A manual test that fails (speed-test server down) shows the error dialog, and Try again starts the test again. */
@RunWith(RobolectricTestRunner::class)
class TestErrorRetryTest {
    companion object {
        @BeforeClass @JvmStatic fun standIns() = StandIns.start(speedTestDown = true)
        @AfterClass @JvmStatic fun stopStandIns() = StandIns.stop()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    // a getter, not a field: the Compose compiler's stability flag of a field would load the
    // Application class (its MainScope) in @BeforeClass, before the main looper exists
    private val app get() = ApplicationProvider.getApplicationContext<SpeedTestApplication>()
    private val analytics = FirebaseAnalytics.getInstance(app)

    private fun testsDone(since: Int) = analytics.loggedEvents.drop(since).filter { it.name == "test_done" }

    @Test
    fun aFailedTestShowsTheErrorDialogAndTryAgainStartsItAgain() {
        runBlocking { app.preferencesRepository.setTermsAccepted(true) }
        val before = analytics.loggedEvents.size
        lateinit var viewModel: TestViewModel
        ActivityScenario.launch(MainActivity::class.java).onActivity {
            viewModel = ViewModelProvider(it)[TestViewModel::class.java].apply { onWebCheckedChange(false); initTest() }
        }

        val failed = app.getString(R.string.something_went_wrong)
        compose.waitUntil(90_000) { compose.onAllNodesWithText(failed).fetchSemanticsNodes().isNotEmpty() && testsDone(before).isNotEmpty() }
        assertEquals(listOf("false"), testsDone(before).map { it.params.getString("test_completed") })

        compose.onNodeWithText(app.getString(R.string.try_again)).performClick()

        // Try again closes the dialog and starts the test again, seen in the click's turn (the retried run waits on the looper)
        assertEquals(false, viewModel.showErrorDialog)
        assertEquals(2, analytics.loggedEvents.drop(before).count { it.name == "location_check" })
        // ... which runs to its end (the server is still down: the dialog again) and is drawn before
        // the class ends: a run left waiting out its 60-s timeout would abort the SDK speed test of
        // whichever class runs next in this JVM, and its late state writes would reach no looper
        compose.waitUntil(90_000) { compose.onAllNodesWithText(failed).fetchSemanticsNodes().isNotEmpty() && testsDone(before).size == 2 }
        compose.waitForIdle()
        assertEquals(listOf("false", "false"), testsDone(before).map { it.params.getString("test_completed") })
    }
}
