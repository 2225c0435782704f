package com.zalrobex.weplansdk

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor

/**
 * The mobility detector's sensor window (MobilityDetector's SensorListWindowDetector) listens to
 * the motion sensor while enabled, stops at disable even while a listener is still attached, and
 * listens again at the next enable.
 */
@RunWith(RobolectricTestRunner::class)
class SensorWindowToggleTest {

    @Test
    fun disablingStopsTheSensorsWhileAListenerIsAttachedAndEnablingAgainRestartsThem() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val sensors = shadowOf(context.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION))
        val window = SensorListWindowDetector(context)

        window.enable()
        window.attachListener(object : NamedEventListener<ActivityRecognitionSnapshot> {
            override fun onNewEvent(event: ActivityRecognitionSnapshot) {}
        })
        assertEquals(1, sensors.listeners.size)
        window.disable()
        assertEquals(0, sensors.listeners.size)
        window.enable()
        assertEquals(1, sensors.listeners.size)
    }
}
