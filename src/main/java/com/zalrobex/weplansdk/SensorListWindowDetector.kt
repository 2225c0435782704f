/*
 * Readings of every listed sensor are added, under one lock, to the current window, and onReading
 * itself decides when the window closes. A window therefore only closes when a reading arrives, so
 * a quiet set of sensors keeps it open past getWindowSeconds(). onStart reads the remote sensor
 * settings once, so changed settings take effect only at the next start.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

/**
 * While enabled, records the readings of the sensors the remote sensor settings list over windows
 * of getWindowSeconds() and dispatches each full window as an ActivityRecognitionSnapshot. A
 * window also closes early once it holds getMaxSamples() readings.
 */
internal class SensorListWindowDetector(private val context: Context) : ToggleComponent() {

    private val sensorManager by lazy {
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    private var settings: SensorSettings = SensorSettings.DefaultSensorSettings
    private var windowStart: WeplanDate = WeplanDateUtils.now()
    private var sampleCount = 0
    private val readings = HashMap<SensorType, MutableList<SensorReading>>()

    private val sensorListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            // The values are cloned because the platform may reuse a SensorEvent and its array for
            // later events.
            onReading(SensorType.fromCode(event.sensor.type), Reading(event.accuracy, event.values.clone(), event.timestamp))
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    override fun getStatusHistory(): DataEventType = DataEventType.SensorListWindow

    override fun onStart() {
        settings = InfoProviderHolder.getProvider(context).getRemoteConfig().getConfig().getSensorSettings()
        startWindow()
        settings.getSensors().forEach { type ->
            sensorManager.getDefaultSensor(type.code)?.let {
                sensorManager.registerListener(sensorListener, it, SensorManager.SENSOR_DELAY_NORMAL)
            }
        }
    }

    override fun onStop() {
        sensorManager.unregisterListener(sensorListener)
        readings.clear()
        sampleCount = 0
    }

    @Synchronized
    private fun onReading(type: SensorType, reading: SensorReading) {
        readings.getOrPut(type) { mutableListOf() }.add(reading)
        // Both limits are checked after the reading is added, so the closing reading belongs to
        // the window it closes. The count covers all sensors together: with getMaxSamples() at
        // 100, the 100th reading from any mix of sensors closes the window.
        sampleCount++
        if (sampleCount >= settings.getMaxSamples() ||
            windowStart.plusMillis(settings.getWindowSeconds() * 1000).isBeforeNow()
        ) {
            // The map and each list are copied before startWindow clears them, so the dispatched
            // window keeps its readings.
            dispatchEvent(Window(settings, readings.mapValues { it.value.toList() }, windowStart))
            startWindow()
        }
    }

    private fun startWindow() {
        readings.clear()
        sampleCount = 0
        // The next window starts at the moment this one closed, not at the old start plus the
        // window length.
        windowStart = WeplanDateUtils.now()
    }

    private class Reading(
        private val accuracy: Int,
        private val values: FloatArray,
        private val timestamp: Long
    ) : SensorReading {
        override fun getAccuracy(): Int = accuracy

        override fun getValues(): FloatArray = values

        override fun getTimestamp(): Long = timestamp
    }

    private class Window(
        override val thresholds: SensorSettings,
        override val events: Map<SensorType, List<SensorReading>>,
        override val startDate: WeplanDate
    ) : ActivityRecognitionSnapshot
}
