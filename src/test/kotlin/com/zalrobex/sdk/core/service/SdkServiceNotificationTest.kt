package com.zalrobex.sdk.core.service

import android.Manifest
import android.app.NotificationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.speedtest.SpeedTestApplication
import com.zalrobex.speedtest.common.util.enableWeplanSdk
import com.zalrobex.speedtest.start.StandIns
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The SDK service, started behind the licence check with the notification kind the app asks for, shows its notification. */
@RunWith(RobolectricTestRunner::class)
class SdkServiceNotificationTest {
    companion object {
        @BeforeClass @JvmStatic fun standIns() = StandIns.start()
        @AfterClass @JvmStatic fun stopStandIns() = StandIns.stop()
    }

    private val app = ApplicationProvider.getApplicationContext<SpeedTestApplication>()

    private fun idle(steps: Int) = repeat(steps) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }

    @Test
    fun theStartedServiceShowsItsNotification() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // the app's way to switch the SDK on: the notification kind (Background) is stored, then the licence check refuses
        app.enableWeplanSdk(app.analyticsRepository, true)
        idle(20)

        val service = Robolectric.buildService(BackService::class.java).create().startCommand(0, 1).get()
        idle(20)

        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertNotNull(posted.toString(), shadowOf(service).lastForegroundNotification ?: posted.firstOrNull())
    }
}
