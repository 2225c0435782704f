package com.zalrobex.speedtest.ui.screen.test

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.speedtest.SpeedTestApplication
import com.zalrobex.speedtest.common.enums.ConnectionType
import com.zalrobex.speedtest.start.StandIns
import com.zalrobex.speedtest.start.Start
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo
import java.time.Duration

/** J9: the test screen's connection card shows the connection in use, here Wi-Fi and its network name. */
@RunWith(RobolectricTestRunner::class)
class ConnectionCardTest {
    companion object {
        // the app's start switches the SDK on (data collection is on by default): its licence check goes to the stand-in
        @BeforeClass @JvmStatic fun standIns() = StandIns.start()
        @AfterClass @JvmStatic fun stopStandIns() = StandIns.stop()
    }

    private val app = ApplicationProvider.getApplicationContext<SpeedTestApplication>()

    @Test
    fun theCardShowsTheWifiNetworkInUse() {
        // the card shows the connection only while location is granted
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        )
        shadowOf(app.getSystemService(WifiManager::class.java))
            .setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("LabNet") })
        runBlocking { app.preferencesRepository.setTermsAccepted(true) }

        val activity = Start.launch(app).get()

        // the card is refreshed once a second
        for (step in 0 until 50) {
            if (Start.screenTexts(activity).any { it.contains("LabNet") }) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val texts = Start.screenTexts(activity)
        assertTrue(texts.toString(), texts.any { it.contains("LabNet") })
        assertTrue(texts.toString(), texts.contains(ConnectionType.WIFI.toString()))
    }
}
