package com.zalrobex.weplansdk

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.speedtest.SpeedTestApplication
import com.zalrobex.speedtest.start.StandIns
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** With analytics on in remote config, an SDK event logged for sending reaches the collection endpoint (stand-in). */
@RunWith(RobolectricTestRunner::class)
class AnalyticsSyncTest {
    companion object {
        @BeforeClass @JvmStatic fun standIns() = StandIns.start(mapOf("analytics_enabled" to "true"))
        @AfterClass @JvmStatic fun stopStandIns() = StandIns.stop()
    }

    private val app = ApplicationProvider.getApplicationContext<SpeedTestApplication>()

    @Test
    fun aLoggedSdkEventIsCollected() {
        // the SDK keeps the remote config it first read in this JVM: fetch this test's settings, as its refresh does
        app.fetchRemoteConfig(mapOf("analytics_enabled" to "true"))
        val events = InfoProviderHolder.getProvider(app).getEventLogger()
        // the app instance id that the requests carry; events are sent only once it is known
        events.flush()
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

        events.logEvent(SdkEvent3.SdkInit, true)

        for (step in 0 until 200) {
            if (StandIns.analytics.events().isNotEmpty()) break
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
        val requests = StandIns.analytics.events()
        assertTrue(requests.toString(), requests.any { it.startsWith("/mp/collect?firebase_app_id=") && it.contains("sdk_init") })
    }
}
