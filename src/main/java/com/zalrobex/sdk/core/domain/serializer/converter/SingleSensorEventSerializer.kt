/*
 * Converts sensor readings to a JSON object holding accuracy, timestamp and a values float array,
 * and back again. Both directions share one lazily built Gson with HTML escaping off and special
 * floating-point values allowed, so NaN or infinite readings can be written without failing.
 * SingleSensorEvent parses all three fields eagerly in its constructor.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SensorReading
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class SingleSensorEventSerializer : ItemSerializer<SensorReading> {

    companion object {
        private val gson: Gson by lazy {
            GsonBuilder().disableHtmlEscaping()
                .serializeSpecialFloatingPointValues()
                .create()
        }

        /**
         * Built once so that array conversions in both directions use the FloatArray type token.
         */
        private val floatArrayType = object : TypeToken<FloatArray>(){}.type
    }

    override fun serialize(src: SensorReading?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if (src == null) return null

        return JsonObject().also {
            it.addProperty("accuracy", src.accuracy)
            it.addProperty("timestamp", src.timestamp)
            try {
                it.add("values", gson.toJsonTree(src.values, floatArrayType))
            } catch (e: Exception) {
                // Fall back to an empty array when the values can't be serialized
                it.add("values", gson.toJsonTree(FloatArray(0), floatArrayType))
            }
        }
    }

    class SingleSensorEvent(json: JsonObject) : SensorReading {
        /**
         * A missing accuracy or timestamp key defaults to 0.
         */
        private val accuracy: Int = json.get("accuracy")?.asInt ?: 0
        private val timestamp: Long = json.get("timestamp")?.asLong ?: 0L
        /**
         * Unlike accuracy and timestamp, values has no default, and getAsJsonArray throws if the
         * values key holds something other than an array.
         */
        private val values: FloatArray = gson.fromJson(
            json.getAsJsonArray("values"),
            floatArrayType
        )

        override fun getAccuracy(): Int = accuracy
        override fun getTimestamp(): Long = timestamp
        override fun getValues(): FloatArray = values
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SensorReading? {
        // The cast throws for any element that is not a JSON object, including JsonNull.
        return json?.let { SingleSensorEvent(it as JsonObject) }
    }
}
