/*
 * Compose test that the licences screen shows its title at once and then lists the Compose
 * Material3 entry from the library data it loads.
 */
package com.zalrobex.speedtest.ui.screen.licenses

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The licences screen lists the libraries of the app's AboutLibraries data. */
@RunWith(RobolectricTestRunner::class)
class LicensesScreenTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun librariesOfTheBundledDataAreListed() {
        compose.setContent { LicensesScreen {} }
        compose.onNodeWithText("Open-source licences").assertExists()
        // The list may fill after the first frame, so the entry is awaited for up to 10 s while
        // the title is asserted immediately.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Compose Material3")).fetchSemanticsNodes().isNotEmpty() }
    }
}
