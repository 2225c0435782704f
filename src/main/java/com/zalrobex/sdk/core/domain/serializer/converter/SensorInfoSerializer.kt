/*
 * Converts a sensor description (NetworkInfo3) to and from a flat JSON object with one key per
 * member. serialize stores the sensor type and reporting mode as their codes. deserialize builds a
 * JsonSensorInfo that decodes every key once, at construction. Its getters then return those
 * stored values. SensorEventInfoSerializer registers this class for NetworkInfo3, so the sensor
 * nested in an event goes through it.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.NetworkInfo3
import com.zalrobex.weplansdk.ReportingMode
import com.zalrobex.weplansdk.SensorType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Writes a sensor's description with one key per member; the type and the reporting mode are
 * stored as their codes. Missing keys read back as unknown, empty or 0.
 */
class SensorInfoSerializer : ItemSerializer<NetworkInfo3> {

    /**
     * A null source gives null. Every member is written, so a full round trip does not reach the
     * fallbacks.
     */
    override fun serialize(src: NetworkInfo3?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                // Only the type code is stored; SensorType.fromCode rebuilds it on read.
                addProperty(TYPE, it.type.code)
                addProperty(NAME, it.name)
                addProperty(MAC_ADDRESS, it.macAddress)
                addProperty(IP_ADDRESS, it.ipAddress)
                addProperty(LEVEL, it.level)
                addProperty(ACCURACY, it.accuracy)
                addProperty(PRIORITY, it.priority)
                addProperty(FREQUENCY, it.frequency)
                addProperty(BANDWIDTH, it.bandwidth)
                addProperty(CHANNEL, it.channel)
                // The reporting mode is likewise stored as its code and rebuilt with
                // ReportingMode.fromCode.
                addProperty(REPORTING_MODE, it.reportingMode.code)
                addProperty(RATIO, it.ratio)
                addProperty(SPEED, it.speed)
            }
        }
    }

    /**
     * The element must be a JSON object; anything else fails the cast.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): NetworkInfo3? {
        return json?.let { JsonSensorInfo(it as JsonObject) }
    }

    /**
     * Values are copied out of the JsonObject when it is built, so later changes to that object
     * are not seen.
     */
    class JsonSensorInfo(json: JsonObject) : NetworkInfo3 {
        /**
         * An absent type passes SensorType.UNKNOWN.code to fromCode, so it maps the same way as a
         * stored unknown type.
         */
        private val type = SensorType.fromCode(json.get(TYPE)?.asInt ?: SensorType.UNKNOWN.code)
        /**
         * Absent strings read as empty.
         */
        private val name = json.get(NAME)?.asString ?: ""
        private val macAddress = json.get(MAC_ADDRESS)?.asString ?: ""
        private val ipAddress = json.get(IP_ADDRESS)?.asString ?: ""
        /**
         * Absent numbers read as 0. The accuracy, ratio and speed are read as floats and the
         * others as ints.
         */
        private val level = json.get(LEVEL)?.asInt ?: 0
        private val accuracy = json.get(ACCURACY)?.asFloat ?: 0f
        private val priority = json.get(PRIORITY)?.asInt ?: 0
        private val frequency = json.get(FREQUENCY)?.asInt ?: 0
        private val bandwidth = json.get(BANDWIDTH)?.asInt ?: 0
        private val channel = json.get(CHANNEL)?.asInt ?: 0
        /**
         * An absent mode passes ReportingMode.UNKNOWN.code to fromCode.
         */
        private val reportingMode = ReportingMode.fromCode(json.get(REPORTING_MODE)?.asInt ?: ReportingMode.UNKNOWN.code)
        private val ratio = json.get(RATIO)?.asFloat ?: 0f
        private val speed = json.get(SPEED)?.asFloat ?: 0f

        override fun getType(): SensorType = type
        override fun getName(): String = name
        override fun getMacAddress(): String = macAddress
        override fun getIpAddress(): String = ipAddress
        override fun getLevel(): Int = level
        override fun getAccuracy(): Float = accuracy
        override fun getPriority(): Int = priority
        override fun getFrequency(): Int = frequency
        override fun getBandwidth(): Int = bandwidth
        override fun getChannel(): Int = channel
        override fun getReportingMode(): ReportingMode = reportingMode
        override fun getRatio(): Float = ratio
        override fun getSpeed(): Float = speed
    }

    /**
     * The stored key names; renaming one makes older data read as the fallback for that member.
     */
    private companion object {
        const val TYPE = "type"
        const val NAME = "name"
        const val MAC_ADDRESS = "macAddress"
        const val IP_ADDRESS = "ipAddress"
        const val LEVEL = "level"
        const val ACCURACY = "accuracy"
        const val PRIORITY = "priority"
        const val FREQUENCY = "frequency"
        const val BANDWIDTH = "bandwidth"
        const val CHANNEL = "channel"
        const val REPORTING_MODE = "reportingMode"
        const val RATIO = "ratio"
        const val SPEED = "speed"
    }
}
