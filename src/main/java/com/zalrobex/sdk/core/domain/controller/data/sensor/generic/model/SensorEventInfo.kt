/*
 * Describes a wrapped sensor reading: its accuracy, timestamp, elapsed time, values and source.
 * The companion converts lists of these readings to and from JSON through one serializer, which is
 * built lazily on first use and shared by both functions.
 */
package com.zalrobex.sdk.core.domain.controller.data.sensor.generic.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.JsonConverter
import com.zalrobex.weplansdk.NetworkInfo3
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.reflect.TypeToken

/**
 * SensorEvent Wrapper Interface.
 */
interface SensorEventInfo {
    val accuracy: Int
    val date: WeplanDate
    val elapsedTimeInMillis: Long
    val values: List<Any>
    val source: NetworkInfo3

    fun isValid(): Boolean

    companion object {

        private val Serializer: JsonConverter<SensorEventInfo> by lazy {
            SerializerFactory.createSerializer(SensorEventInfo::class.java)
        }

        /**
         * The anonymous TypeToken subclass keeps the generic element type at runtime, so the list
         * is handled as List<SensorEventInfo> rather than as a raw list.
         */
        private val ListType = object : TypeToken<List<SensorEventInfo>>() {}

        fun toJson(deviceList: List<SensorEventInfo>): String {
            return Serializer.toJsonList(deviceList, ListType)
        }

        fun fromJsonList(serialized: String?): List<SensorEventInfo> {
            // A null input returns an empty list without calling the serializer; any non-null
            // string, even an empty one, is passed to the serializer.
            return serialized?.let { Serializer.fromJsonList(it, ListType) } ?: listOf()
        }
    }
}
