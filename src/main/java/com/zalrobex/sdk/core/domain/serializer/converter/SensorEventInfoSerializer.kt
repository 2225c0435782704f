/*
 * Converts one sensor event to and from JSON. The date is split into millis and timezone, the
 * values become a float array, and the source sensor is encoded by SensorInfoSerializer. A private
 * Gson built lazily with only that adapter handles the values and the sensor in both directions.
 * deserialize returns a JsonSensorEventInfo that decodes every key once, at construction.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.sensor.generic.model.SensorEventInfo
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.NetworkInfo3
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Writes one sensor event: accuracy, date, elapsed time, its values as a number array and the
 * sensor that produced it (through SensorInfoSerializer).
 */
class SensorEventInfoSerializer : ItemSerializer<SensorEventInfo> {

    /**
     * A null source gives null; otherwise every key is written.
     */
    override fun serialize(src: SensorEventInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty(ACCURACY, it.accuracy)
                addProperty(TIMESTAMP, it.date.millis)
                addProperty(TIMEZONE, it.date.timezone)
                addProperty(ELAPSED_TIME, it.elapsedTimeInMillis)
                // Each value must be a Number and is narrowed to Float; a value of any other type
                // fails the cast. For example, a Double 9.81 is stored as 9.81f.
                add(VALUES, gson.toJsonTree(it.values.map { value -> (value as Number).toFloat() }, valuesType))
                // Giving NetworkInfo3 as the declared type makes this Gson use
                // SensorInfoSerializer for the source.
                add(SENSOR, gson.toJsonTree(it.source, NetworkInfo3::class.java))
            }
        }
    }

    /**
     * Only a JSON object is accepted; any other element fails the cast.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SensorEventInfo? {
        return json?.let { JsonSensorEventInfo(it as JsonObject) }
    }

    class JsonSensorEventInfo(json: JsonObject) : SensorEventInfo {
        override val accuracy: Int = json.get(ACCURACY)?.asInt ?: 0
        override val date: WeplanDate = WeplanDate(json.get(TIMESTAMP)?.asLong ?: 0L, json.get(TIMEZONE)?.asString)
        override val elapsedTimeInMillis: Long = json.get(ELAPSED_TIME)?.asLong ?: 0L
        /**
         * The values are read back as a List<Float>; an absent key gives an empty list, which
         * makes isValid() false.
         */
        override val values: List<Any> = json.get(VALUES)?.asJsonArray?.let {
            gson.fromJson<List<Float>>(it, valuesType)
        } ?: emptyList()
        /**
         * The sensor key is decoded by the same Gson, so SensorInfoSerializer rebuilds it as a
         * JsonSensorInfo.
         */
        override val source: NetworkInfo3 = gson.fromJson(json.get(SENSOR), NetworkInfo3::class.java)

        /**
         * An event read back is valid when it carries values.
         */
        override fun isValid(): Boolean = values.isNotEmpty()
    }

    private companion object {
        const val ACCURACY = "accuracy"
        const val TIMESTAMP = "timestamp"
        const val TIMEZONE = "timezone"
        const val ELAPSED_TIME = "elapsedTime"
        const val VALUES = "values"
        const val SENSOR = "sensor"

        /**
         * The TypeToken keeps the Float element type, which erasure would otherwise drop.
         */
        val valuesType: Type = object : TypeToken<List<Float>>() {}.type
        /**
         * Created on first use and shared by every call; it knows only the NetworkInfo3 adapter,
         * and all other types use default Gson handling.
         */
        val gson: Gson by lazy {
            GsonBuilder().registerTypeAdapter(NetworkInfo3::class.java, SensorInfoSerializer()).create()
        }
    }
}
