/*
 * Renders TestLegend on its own, drives its visible flag from a snapshot state held in the test,
 * and checks that the sheet's text is absent while hidden and displayed once the flag flips.
 */
package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasText
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The test legend opens as a sheet with its section headers and entries. */
@RunWith(RobolectricTestRunner::class)
class TestLegendTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun legendShowsSectionsAndEntriesWhileVisible() {
        var visible by mutableStateOf(false)
        compose.setContent { TestLegend(visible = visible, onClose = { visible = false }) }
        // hasText matches the whole text by default, so an empty result shows that no node reads
        // exactly TEST while the legend is hidden.
        assertTrue(compose.onAllNodes(hasText("TEST")).fetchSemanticsNodes().isEmpty())

        visible = true
        // Lets the recomposition from the state change, and any sheet animation, settle before the
        // display checks.
        compose.waitForIdle()
        compose.onNodeWithText("TEST").assertIsDisplayed()
        // A substring match, because the entry text holds more after the label.
        compose.onNodeWithText("Ping: ", substring = true).assertIsDisplayed()
    }
}
