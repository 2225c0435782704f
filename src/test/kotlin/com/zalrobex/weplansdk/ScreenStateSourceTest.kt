/*
 * The screen-state source from ConnectionStatsProviderFactory is read after each change to the
 * shadow PowerManager's interactive state: false must give INACTIVE and true must give ACTIVE.
 * Because the same source object is read twice, it must follow the current state rather than keep
 * its first value.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.PowerManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The screen state the SDK's screen detector reads (ConnectionStatsProviderFactory's source
 * over PowerManager) follows the device's interactive state.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenStateSourceTest {

    @Test
    fun screenStateFollowsThePowerManagersInteractiveState() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val powerManager = shadowOf(context.getSystemService(Context.POWER_SERVICE) as PowerManager)
        val source = ConnectionStatsProviderFactory.create(context)

        // Off first, so that an ACTIVE default cannot pass the second check without a real change.
        powerManager.turnScreenOn(false)
        assertEquals(ScreenState.INACTIVE, source.getScreenState())

        powerManager.turnScreenOn(true)
        assertEquals(ScreenState.ACTIVE, source.getScreenState())
    }
}
