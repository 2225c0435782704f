package com.zalrobex.weplansdk

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.zalrobex.sdk.core.domain.controller.data.sensor.generic.model.SensorEventInfo
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Takes one reading of each sensor the config names (by its Android type string) that the device
 * has. The call blocks until every such sensor has reported once or the config's maximum delay
 * (milliseconds) has passed; sensors that did not report are left out.
 */
class Sampler(private val context: Context) : SensorSampler {

    private val sensorManager by lazy {
        context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    override fun getSamples(sensorConfig: SensorConfig): List<SensorEventInfo> {
        val names = sensorConfig.sensorNames
        val sensors = sensorManager.getSensorList(Sensor.TYPE_ALL).filter { names.contains(it.stringType) }
        if (sensors.isEmpty()) {
            return emptyList()
        }

        val samples = ConcurrentHashMap<Sensor, SensorEventInfo>()
        val pending = CountDownLatch(sensors.size)
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                // Only the first reading of each sensor counts.
                if (samples.putIfAbsent(event.sensor, Sample(event)) == null) {
                    pending.countDown()
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }

        sensors.forEach {
            sensorManager.registerListener(listener, it, TimeUnit.MILLISECONDS.toMicros(sensorConfig.samplingPeriod).toInt())
        }
        try {
            pending.await(sensorConfig.maxDelay, TimeUnit.MILLISECONDS)
        } finally {
            sensorManager.unregisterListener(listener)
        }
        return sensors.mapNotNull { samples[it] }
    }

    private class Sample(event: SensorEvent) : SensorEventInfo {
        override val accuracy: Int = event.accuracy
        override val date: WeplanDate = WeplanDateUtils.now()
        override val elapsedTimeInMillis: Long = TimeUnit.NANOSECONDS.toMillis(event.timestamp)
        override val values: List<Any> = event.values.toList()
        override val source: NetworkInfo3 = SensorDescription(event.sensor)

        override fun isValid(): Boolean = values.isNotEmpty()
    }

    /**
     * The sensor's description in NetworkInfo3's members, taken in the order and types of
     * Sensor's own getters: vendor, type string, version, resolution, reserved FIFO events, minimum
     * and maximum delay, FIFO size, reporting mode, maximum range and power.
     */
    private class SensorDescription(private val sensor: Sensor) : NetworkInfo3 {
        override fun getType(): SensorType = SensorType.fromCode(sensor.type)
        override fun getName(): String = sensor.name
        override fun getMacAddress(): String = sensor.vendor
        override fun getIpAddress(): String = sensor.stringType
        override fun getLevel(): Int = sensor.version
        override fun getAccuracy(): Float = sensor.resolution
        override fun getPriority(): Int = sensor.fifoReservedEventCount
        override fun getFrequency(): Int = sensor.minDelay
        override fun getBandwidth(): Int = sensor.maxDelay
        override fun getChannel(): Int = sensor.fifoMaxEventCount
        override fun getReportingMode(): ReportingMode = ReportingMode.fromCode(sensor.reportingMode)
        override fun getRatio(): Float = sensor.maximumRange
        override fun getSpeed(): Float = sensor.power
    }
}
