package com.zalrobex.speedtest.ui.screen.test

import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.speedtest.MainActivity
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.SpeedTestApplication
import com.zalrobex.speedtest.start.StandIns
import com.zalrobex.weplansdk.getStorage
import com.zalrobex.weplansdk.inService
import com.zalrobex.weplansdk.oneSimPhone
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** On a first launch: once location is granted from the test screen's sheet, the connection card shows the carrier of the phone's service state. */
@RunWith(RobolectricTestRunner::class)
class FirstLaunchCarrierTest {
    companion object {
        @BeforeClass @JvmStatic fun standIns() = StandIns.start()
        @AfterClass @JvmStatic fun stopStandIns() = StandIns.stop()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    // a getter, not a field: the Compose compiler's stability flag of a field would load the
    // Application class (its MainScope) in @BeforeClass, before the main looper exists
    private val app get() = ApplicationProvider.getApplicationContext<SpeedTestApplication>()

    /** Whether [text] is on screen, after 20 ms more of the main looper's clock (the card is refreshed once a second). */
    private fun shown(text: String): Boolean {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        return compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun locationGrantedFromTheSheetLetsTheCardShowTheCarrierOfTheServiceState() {
        app.oneSimPhone()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR) })
        runBlocking { app.preferencesRepository.setTermsAccepted(true) }
        val scenario = ActivityScenario.launch(MainActivity::class.java)

        // the test screen's carrier listener started (its SIM listener refused without location), and the sheet asking for location
        val ask = app.getString(R.string.permission_request)
        compose.waitUntil(60_000) { app.getStorage().getServiceStateDetector().isActive() && shown(ask) }
        compose.onNodeWithText(ask).performClick()
        scenario.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            shadowOf(app).grantPermissions(*request.requestedPermissions)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setServiceState(inService(TelephonyManager.NETWORK_TYPE_LTE))

        compose.waitUntil(60_000) { shown("Test carrier - 4G") }
    }
}
