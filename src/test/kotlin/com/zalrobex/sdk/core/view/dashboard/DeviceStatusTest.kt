/*
 * Seeds Android's memory figures through the ActivityManager shadow and its battery state through
 * a sticky broadcast. It then opens the device monitor through its route and polls until the
 * monitor's texts fill in. Worked numbers: 4 GiB total reads as 4096Mb; 1 GiB free out of 4 leaves
 * 3 in use, which is 75%. A level of 80 on a scale of 100 gives 80%, with or without a decimal. A
 * temperature extra of 312 tenths gives 31.2 degrees.
 */
package com.zalrobex.sdk.core.view.dashboard

import android.app.ActivityManager
import android.app.Application
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.view.dashboard.device.DeviceStatusActivity
import com.zalrobex.sdk.stats.view.route.DeviceStatusRouteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The device monitor, opened through its route, shows the device's memory and battery as Android reports them. */
@RunWith(RobolectricTestRunner::class)
class DeviceStatusTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun theDeviceMonitorShowsMemoryAndBattery() {
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(ActivityManager.MemoryInfo().apply {
            totalMem = 4L * 1024 * 1024 * 1024
            availMem = 1L * 1024 * 1024 * 1024
        })
        // Sticky, so a receiver the monitor registers later still receives this battery intent
        // when it registers.
        @Suppress("DEPRECATION")
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312))

        // The route only fires an intent; as in the cell test, that intent is read from the
        // shadow, checked against the manifest and built by hand.
        val route = Robolectric.buildActivity(DeviceStatusRouteActivity::class.java).setup().get()
        val open = shadowOf(route).nextStartedActivity
        assertEquals(DeviceStatusActivity::class.java.name, app.packageManager.resolveActivity(open, 0)!!.activityInfo.name)
        val monitor = Robolectric.buildActivity(DeviceStatusActivity::class.java, open).setup().get()
        fun text(id: Int) = monitor.findViewById<TextView>(id).text.toString()

        // refreshed off the main thread once a second
        for (step in 0 until 100) {
            // At most 100 rounds of about 50 ms each; an empty total means the background refresh
            // has not yet posted its values.
            if (text(R.id.deviceMemoryTotal).isNotEmpty()) break
            // Idling the main looper runs the posted view updates, and the sleep gives the
            // background refresh time to produce them.
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
        assertEquals("4096Mb", text(R.id.deviceMemoryTotal))
        assertEquals("75%", text(R.id.deviceMemoryUsage))
        assertTrue(text(R.id.deviceBatteryPercentage), text(R.id.deviceBatteryPercentage) in listOf("80%", "80.0%"))
        // Android reports tenths of a degree
        assertEquals("31.2\u00BA", text(R.id.deviceBatteryTemp))
    }
}
