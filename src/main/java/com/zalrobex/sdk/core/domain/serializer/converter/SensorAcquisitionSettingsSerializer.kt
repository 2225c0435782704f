/*
 * Converts mobility sensor settings to and from a flat JSON object. The sensor list becomes a JSON
 * array of SensorType codes, and the numeric limits become plain properties. deserialize builds a
 * private SensorSettings that decodes every key once, at construction, and falls back to
 * SensorSettings.DefaultSensorSettings for absent keys. The interface getters then return those
 * stored values.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SensorSettings
import com.zalrobex.weplansdk.SensorType
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * The mobility sensor settings; the sensors are written as their SensorType codes. A missing key
 * reads as the value of SensorSettings.DefaultSensorSettings.
 */
class SensorAcquisitionSettingsSerializer : ItemSerializer<SensorSettings> {
    /**
     * A null source gives null. Every member is written, so a round trip never uses the defaults.
     */
    override fun serialize(src: SensorSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? = src?.let {
        JsonObject().apply {
            // Sensors are written in list order as their codes and read back in the same order
            // through SensorType.fromCode.
            add(SENSORS, JsonArray().also { array -> it.getSensors().forEach { sensor -> array.add(sensor.code) } })
            addProperty(MAX_SAMPLES, it.getMaxSamples())
            addProperty(THRESHOLD, it.getThreshold())
            addProperty(MAX_ACCELERATION, it.getMaxAcceleration())
            addProperty(WINDOW_SECONDS, it.getWindowSeconds())
            addProperty(MIN_RATIO, it.getMinRatio())
        }
    }

    /**
     * The element must be a JSON object; anything else fails the cast.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SensorSettings? = json?.let { JsonSensorAcquisitionSettings(it as JsonObject) }

    private class JsonSensorAcquisitionSettings(json: JsonObject) : SensorSettings {
        private val default = SensorSettings.DefaultSensorSettings

        /**
         * Only an absent key gives the default list. A present but empty array reads as an empty
         * list, and every element must be a number.
         */
        private val sensors: List<SensorType> =
            json[SENSORS]?.asJsonArray?.map { SensorType.fromCode(it.asInt) } ?: default.getSensors()
        private val maxSamples: Int = json[MAX_SAMPLES]?.asInt ?: default.getMaxSamples()
        /**
         * The threshold, maximum acceleration and minimum ratio are doubles. The sample count and
         * window seconds are ints.
         */
        private val threshold: Double = json[THRESHOLD]?.asDouble ?: default.getThreshold()
        private val maxAcceleration: Double = json[MAX_ACCELERATION]?.asDouble ?: default.getMaxAcceleration()
        private val windowSeconds: Int = json[WINDOW_SECONDS]?.asInt ?: default.getWindowSeconds()
        private val minRatio: Double = json[MIN_RATIO]?.asDouble ?: default.getMinRatio()

        override fun getSensors(): List<SensorType> = sensors
        override fun getMaxSamples(): Int = maxSamples
        override fun getThreshold(): Double = threshold
        override fun getMaxAcceleration(): Double = maxAcceleration
        override fun getWindowSeconds(): Int = windowSeconds
        override fun getMinRatio(): Double = minRatio
    }

    /**
     * The stored key names; renaming one makes old data read as the default for that member.
     */
    companion object {
        private const val SENSORS = "sensors"
        private const val MAX_SAMPLES = "maxSamples"
        private const val THRESHOLD = "threshold"
        private const val MAX_ACCELERATION = "maxAcceleration"
        private const val WINDOW_SECONDS = "windowSeconds"
        private const val MIN_RATIO = "minRatio"
    }
}
