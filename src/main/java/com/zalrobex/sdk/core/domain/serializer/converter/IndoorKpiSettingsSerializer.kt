/*
 * Converts SdkInfo2 to a flat JSON object. It writes the sensorNames, samplingPeriod and maxDelay
 * of sdkIdentity and the periodMillis of sdkState. deserialize wraps the object in a private class
 * that reads all four keys once, when it is built, falling back key by key to DefaultSdkInfo. That
 * class exposes the values through two anonymous objects implementing SensorConfig and SyncPeriod.
 * Null input gives null in both directions.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SdkInfo2
import com.zalrobex.weplansdk.SensorConfig
import com.zalrobex.weplansdk.SyncPeriod
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * The indoor KPI settings: the sensors it samples (names, sampling period, maximum delay) and the
 * period of its records. A missing key reads as the value of SdkInfo2.DefaultSdkInfo.
 */
class IndoorKpiSettingsSerializer : ItemSerializer<SdkInfo2> {
    override fun serialize(src: SdkInfo2?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? = src?.let {
        JsonObject().apply {
            // getSensorNames is typed List<*>, so each name is written as its toString text,
            // whatever its element type.
            add(SENSOR_NAMES, JsonArray().apply { it.sdkIdentity.sensorNames.forEach { name -> add(name.toString()) } })
            addProperty(SAMPLING_PERIOD, it.sdkIdentity.samplingPeriod)
            addProperty(MAX_DELAY, it.sdkIdentity.maxDelay)
            addProperty(PERIOD, it.sdkState.periodMillis)
        }
    }

    /**
     * The element is cast to JsonObject, so a JSON array, primitive or JsonNull throws
     * ClassCastException here.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SdkInfo2? = json?.let { JsonIndoorKpiSettings(it as JsonObject) }

    private class JsonIndoorKpiSettings(json: JsonObject) : SdkInfo2 {
        private val default = SdkInfo2.DefaultSdkInfo

        /**
         * Names read back as strings in both branches: the default list is mapped through toString
         * too, so the field is always List<String>.
         */
        private val sensorNames: List<String> =
            json[SENSOR_NAMES]?.asJsonArray?.map { it.asString } ?: default.sdkIdentity.sensorNames.map { it.toString() }
        private val samplingPeriod: Long = json[SAMPLING_PERIOD]?.asLong ?: default.sdkIdentity.samplingPeriod
        private val maxDelay: Long = json[MAX_DELAY]?.asLong ?: default.sdkIdentity.maxDelay
        private val periodMillis: Long = json[PERIOD]?.asLong ?: default.sdkState.periodMillis

        /**
         * The anonymous objects capture the parsed values, so each call returns the numbers read
         * at construction.
         */
        override val sdkIdentity: SensorConfig = object : SensorConfig {
            override fun getMaxDelay(): Long = maxDelay
            override fun getSensorNames(): List<*> = sensorNames
            override fun getSamplingPeriod(): Long = samplingPeriod
        }

        override val sdkState: SyncPeriod = object : SyncPeriod {
            override fun getPeriodMillis(): Long = periodMillis
        }
    }

    companion object {
        private const val SENSOR_NAMES = "sensorNames"
        private const val SAMPLING_PERIOD = "samplingPeriod"
        private const val MAX_DELAY = "maxDelay"
        private const val PERIOD = "periodMillis"
    }
}
