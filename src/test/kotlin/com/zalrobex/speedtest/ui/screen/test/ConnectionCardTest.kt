package com.zalrobex.speedtest.ui.screen.test

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.speedtest.SpeedTestApplication
import com.zalrobex.speedtest.common.enums.ConnectionType
import com.zalrobex.speedtest.common.enums.CoverageType
import com.zalrobex.speedtest.start.StandIns
import com.zalrobex.speedtest.start.Start
import com.zalrobex.weplansdk.inService
import com.zalrobex.weplansdk.oneSimPhone
import com.zalrobex.weplansdk.runInStep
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

/** The test screen's connection card shows the connection in use: Wi-Fi and its network name, or mobile data and its coverage. */
@RunWith(RobolectricTestRunner::class)
class ConnectionCardTest {
    companion object {
        // the app's start switches the SDK on (data collection is on by default): its licence check goes to the stand-in
        @BeforeClass @JvmStatic fun standIns() = StandIns.start()
        @AfterClass @JvmStatic fun stopStandIns() = StandIns.stop()
    }

    // a getter, not a field: the Compose compiler's stability flag of a field would load the
    // Application class (its MainScope) in @BeforeClass, before the main looper exists
    private val app get() = ApplicationProvider.getApplicationContext<SpeedTestApplication>()

    /** Starts the app past its terms with location granted and [transport] in use; the texts once [shown] is on screen. */
    private fun cardTexts(transport: Int, shown: (List<String>) -> Boolean): List<String> {
        // the card shows the connection only while location is granted
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(transport) }
        )
        runBlocking { app.preferencesRepository.setTermsAccepted(true) }

        val activity = Start.launch(app).get()

        // the card is refreshed once a second
        runInStep(60_000) { shown(Start.screenTexts(activity)) }
        return Start.screenTexts(activity)
    }

    @Test
    fun theCardShowsTheWifiNetworkInUse() {
        shadowOf(app.getSystemService(WifiManager::class.java))
            .setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("LabNet") })

        val texts = cardTexts(NetworkCapabilities.TRANSPORT_WIFI) { texts -> texts.any { it.contains("LabNet") } }

        assertTrue(texts.toString(), texts.any { it.contains("LabNet") })
        assertTrue(texts.toString(), texts.contains(ConnectionType.WIFI.toString()))
    }

    @Test
    fun onMobileDataTheCardShowsTheCoverageThenTheCarrierOfTheServiceState() {
        val unknown = app.getString(CoverageType.COVERAGE_UNKNOWN.nameRes)
        app.oneSimPhone()
        val manager = app.getSystemService(TelephonyManager::class.java)
        val nr = inService(TelephonyManager.NETWORK_TYPE_NR)
        var coverageAlone = false

        // without a service-state event the coverage alone; then the SIM's carrier and coverage of the phone's service state
        val texts = cardTexts(NetworkCapabilities.TRANSPORT_CELLULAR) { texts ->
            if (!coverageAlone && texts.contains(ConnectionType.MOBILE.toString()) && texts.contains(unknown)) {
                coverageAlone = true
                shadowOf(manager).setServiceState(nr)
            }
            texts.contains("Test carrier - 5G")
        }

        assertTrue(coverageAlone)
        assertTrue(texts.toString(), texts.contains(ConnectionType.MOBILE.toString()))
        assertTrue(texts.toString(), texts.contains("Test carrier - 5G"))
    }
}
