package com.zalrobex.weplansdk

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Looper
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.speedtest.SpeedTestApplication
import com.zalrobex.speedtest.start.StandIns
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import java.net.InetAddress
import java.util.concurrent.CountDownLatch

/** On Wi-Fi the provider lookup asks the echo service (stand-in) once, then answers from its cache for that network. */
@RunWith(RobolectricTestRunner::class)
class WifiProviderUpdaterTest {
    companion object {
        @BeforeClass @JvmStatic fun standIns() = StandIns.start()
        @AfterClass @JvmStatic fun stopStandIns() = StandIns.stop()
    }

    private val app = ApplicationProvider.getApplicationContext<SpeedTestApplication>()

    private fun await(latch: CountDownLatch) {
        repeat(200) { if (latch.count == 0L) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
    }

    private fun onWifiWithASim() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(
            SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setCarrierName("Lab carrier").buildSubscriptionInfo()
        )
        // Robolectric hands out no per-SIM TelephonyManager unless told (a phone always does).
        val telephony = app.getSystemService(TelephonyManager::class.java)
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(1, telephony)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        )
        val wifi = app.getSystemService(WifiManager::class.java)
        @Suppress("DEPRECATION")
        wifi.isWifiEnabled = true
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID("LabNet")
            shadowOf(it).setBSSID("02:11:22:33:44:55")
            shadowOf(it).setInetAddress(InetAddress.getByName("192.168.1.20"))
        })
    }

    @Test
    fun theProviderIsAskedOnceAndThenCachedForTheNetwork() {
        onWifiWithASim()
        // the SDK's own account, which it makes once it may run (behind the licence check)
        val account = CountDownLatch(1)
        InfoProviderHolder.getProvider(app).getSessionController().addListener { account.countDown() }
        await(account)
        // The SDK's own lookup class with the SDK's parts; made here because the SDK's held instance
        // may come from an earlier test class in this sandbox, made before the echo stand-in ran.
        val lookup = WifiProviderUpdater(app)

        val first = CountDownLatch(1)
        lookup.addCallback { first.countDown() }
        await(first)
        assertEquals(1, StandIns.echo.requests())

        val second = CountDownLatch(1)
        lookup.addCallback { second.countDown() }
        await(second)
        assertTrue(second.count == 0L)
        assertEquals(1, StandIns.echo.requests())
    }
}
