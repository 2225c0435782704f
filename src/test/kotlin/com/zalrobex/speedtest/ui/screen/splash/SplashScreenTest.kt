/*
 * Compose test of SplashScreen's timing with the test clock's auto-advance off, so frames move
 * only when the test advances the clock. The end callback must not have run at 500 ms and must
 * have run exactly once by 1500 ms, which places the hand-over between those two times.
 */
package com.zalrobex.speedtest.ui.screen.splash

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The splash draws the animated icon and the wordmark, and hands over once the animation has run. */
@RunWith(RobolectricTestRunner::class)
class SplashScreenTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun splashEndsAfterTheIconAnimation() {
        var ended = 0
        compose.mainClock.autoAdvance = false
        compose.setContent { SplashScreen { ended++ } }
        compose.onNodeWithContentDescription("Logo").assertIsDisplayed()

        compose.mainClock.advanceTimeBy(500)
        assertEquals(0, ended)
        compose.mainClock.advanceTimeBy(1000)
        compose.waitForIdle()
        assertEquals(1, ended)
    }
}
