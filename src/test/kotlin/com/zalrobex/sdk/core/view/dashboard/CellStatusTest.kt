/*
 * Drives the cell monitor the way a phone opens it. The telephony shadow gets an in-service LTE
 * state built around a cell identity. The route activity then runs, and the intent it fires is
 * resolved against the manifest. The monitor is built from that intent, and its screen texts are
 * polled until a data line naming LTE appears. prepareBehindTheCheck runs before anything else,
 * and the monitor's controller is torn down in the finally block whatever the assertions do.
 */
package com.zalrobex.sdk.core.view.dashboard

import android.app.Application
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.sdk.core.view.dashboard.cell.CellStatusActivity
import com.zalrobex.sdk.stats.view.route.CellStatusRouteActivity
import com.zalrobex.speedtest.start.Start
import com.zalrobex.weplansdk.awaitMain
import com.zalrobex.weplansdk.inService
import com.zalrobex.weplansdk.prepareBehindTheCheck
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellIdentityLteBuilder

/** The cell monitor, opened through its route, shows the phone's serving cell as its service state reports it. */
@RunWith(RobolectricTestRunner::class)
class CellStatusTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun theCellMonitorShowsTheServingLteCell() {
        app.prepareBehindTheCheck()
        val manager = app.getSystemService(TelephonyManager::class.java)
        val identity = CellIdentityLteBuilder.newBuilder().setMcc("214").setMnc("07").setCi(0x1234567).setPci(301).setTac(2801).setEarfcn(1850).build()
        // The service state is set before the route activity is built, so it is already in place
        // when the monitor is created from the route's intent.
        shadowOf(manager).setServiceState(inService(TelephonyManager.NETWORK_TYPE_LTE, identity))

        val route = Robolectric.buildActivity(CellStatusRouteActivity::class.java).setup().get()
        // Robolectric does not launch a started activity; the route's intent is taken from the
        // shadow's record of started activities and built by hand below.
        val open = shadowOf(route).nextStartedActivity
        // Resolving through the package manager checks that the manifest maps this intent to the
        // monitor; an unresolved intent fails here on the !!.
        assertEquals(CellStatusActivity::class.java.name, app.packageManager.resolveActivity(open, 0)!!.activityInfo.name)
        val controller = Robolectric.buildActivity(CellStatusActivity::class.java, open).setup()
        try {
            val monitor = controller.get()
            // Polls for up to 30 s; the filter skips any Data line shown before the LTE state has
            // been read.
            val data = awaitMain(30_000) { Start.screenTexts(monitor).firstOrNull { it.startsWith("Data:") && "LTE" in it } }

            assertNotNull(Start.screenTexts(monitor).toString(), data)
            assertEquals("Data: On · LTE · 4g", data)
        } finally {
            // Pause, stop and destroy run in that order even when an assertion above throws, so
            // the monitor does not outlive the test.
            controller.pause().stop().destroy()
        }
    }
}
