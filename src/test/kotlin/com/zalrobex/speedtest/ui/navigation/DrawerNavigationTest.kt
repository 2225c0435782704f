package com.zalrobex.speedtest.ui.navigation

import android.app.Activity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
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
import org.robolectric.annotation.Config

/** Each drawer entry of the running app opens its screen (its view model from the app's Hilt graph) and is tracked. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DrawerNavigationTest {
    companion object {
        // the app's start builds the SDK's clients: they point at the stand-ins
        @BeforeClass @JvmStatic fun standIns() = StandIns.start()
        @AfterClass @JvmStatic fun stopStandIns() = StandIns.stop()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<SpeedTestApplication>()
    private val analytics = FirebaseAnalytics.getInstance(app)

    @Test
    fun drawerEntriesOpenTheirScreens() {
        runBlocking { app.preferencesRepository.setTermsAccepted(true) }
        ActivityScenario.launch<Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        compose.onNodeWithText(app.getString(R.string.tests)).assertExists()
        val before = analytics.loggedEvents.size
        // each entry and a text only its screen shows
        val screens = listOf(
            NavItem.Scheduler to R.string.scheduler_title, NavItem.Overlay to R.string.show_overlay,
            NavItem.Rating to R.string.submit, NavItem.PrivacyPolicy to R.string.copy_user_id,
            NavItem.Licenses to R.string.settings_licenses, NavItem.Charts to R.string.empty_results_msg,
            NavItem.NewTest to R.string.tests
        )

        for ((item, text) in screens) {
            // the user first leaves the screen's permission sheet, as a modal sheet covers the drawer
            val notNow = hasText(app.getString(R.string.permission_bottom_sheet_deny_button))
            if (compose.onAllNodes(notNow).fetchSemanticsNodes().isNotEmpty()) compose.onNode(notNow).performClick()
            compose.waitForIdle()
            compose.onNode(hasText(app.getString(item.label!!)) and hasClickAction(), useUnmergedTree = false).performClick()
            // the screens' cross-fade
            compose.mainClock.advanceTimeBy(1_000)
            compose.waitUntil(5_000) { compose.onAllNodes(hasText(app.getString(text))).fetchSemanticsNodes().isNotEmpty() }
        }

        val tracked = analytics.loggedEvents.drop(before).filter { it.name == "screen_tracking" }.map { it.params.getString("item_id") }
        // (the charts screen also tracks its own tabs)
        val routes = screens.map { it.first.route }
        assertEquals(routes, tracked.filter { it in routes })
    }
}
