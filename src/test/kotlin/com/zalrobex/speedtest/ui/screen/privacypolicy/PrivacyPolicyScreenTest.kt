/*
 * Robolectric Compose tests of PrivacyPolicyScreen, wired to real preferences, a Firebase
 * analytics repository and CopyUserIdUseCase over the system clipboard. The first test sets the
 * SDK's app user id, shows the screen and reads the clipboard after Copy user ID. The second turns
 * data collection and the SDK's sdk_enabled preference on, taps the switch, confirms with
 * Deactivate and drives the main looper until both are off. Each test does its setup before show,
 * because show builds the view model that reads that state.
 */
package com.zalrobex.speedtest.ui.screen.privacypolicy

import android.content.ClipboardManager
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.zalrobex.speedtest.data.implementation.FirebaseAnalyticsRepositoryImpl
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl
import com.zalrobex.speedtest.domain.usecase.CopyUserIdUseCase
import com.zalrobex.weplansdk.WeplanSdk
import com.zalrobex.weplansdk.repositoryProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The privacy-policy screen copies the SDK's user id and switches data collection (and the SDK) off after asking. */
@RunWith(RobolectricTestRunner::class)
class PrivacyPolicyScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val analytics = FirebaseAnalytics.getInstance(context)
    private val preferences = PreferencesRepositoryImpl(context, Gson())
    /**
     * The use case writes to this manager and the assertion reads from it, so the copied clip is
     * read back from the same service.
     */
    private val clipboard = context.getSystemService(ClipboardManager::class.java)

    private fun show() {
        val model = PrivacyPolicyViewModel(
            preferences, context,
            FirebaseAnalyticsRepositoryImpl(analytics, context, context.getSystemService(LocationManager::class.java)),
            CopyUserIdUseCase(clipboard)
        )
        compose.setContent { PrivacyPolicyScreen(model) {} }
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 20 ms between tries. It returns
     * without failing, so a timeout shows up in the assertions that follow.
     */
    private fun runUntil(condition: () -> Boolean) {
        repeat(200) { if (!condition()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
    }

    @Test
    fun copyPutsTheSdksUserIdOnTheClipboard() {
        // the app user id the SDK's id ends with
        WeplanSdk.Settings.Id(context).setAppUserId("user42")
        show()

        compose.onNodeWithText("Copy user ID").performClick()

        // The assertion below uses the copied text as its message, so a mismatch prints what was
        // copied.
        val copied = clipboard.primaryClip!!.getItemAt(0).text.toString()
        // Only the "ID: " prefix and the ":user42" suffix are checked. Whatever lies between them
        // is left open.
        assertTrue(copied, copied.startsWith("ID: ") && copied.endsWith(":user42"))
    }

    @Test
    fun switchingOffAsksThenStoresTheChoiceAndDisablesTheSdk() {
        // setDataCollection suspends, so runBlocking waits for the write before the screen is
        // shown.
        runBlocking { preferences.setDataCollection(true) }
        // Written straight into the SDK's preference store, so the SDK starts out enabled.
        context.repositoryProvider().getPreferenceStore().saveBooleanPreference("sdk_enabled", true)
        show()
        val before = analytics.loggedEvents.size

        // The switch tap brings up a confirmation, and its Deactivate button applies the change.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Deactivate").performClick()

        // The writes finish off the test thread, so the looper is driven until both flags read
        // off.
        runUntil { !preferences.getDataCollection() && !WeplanSdk.isEnabled(context) }
        assertFalse(preferences.getDataCollection())
        assertFalse(WeplanSdk.isEnabled(context))
        val events = analytics.loggedEvents.drop(before).filter { it.name == "data_collection" }
        // Exactly one data_collection event is expected, with boolean_changed stored as the string
        // "false".
        assertEquals(listOf("false"), events.map { it.params.getString("boolean_changed") })
        // The confirmation has closed after the choice was applied.
        compose.onNodeWithText("Deactivate").assertDoesNotExist()
    }
}
