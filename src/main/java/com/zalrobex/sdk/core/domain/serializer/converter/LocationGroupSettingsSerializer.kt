/*
 * Converts Settings2 to a JSON object of six numbers and back: batch size, interval and window in
 * milliseconds, retry and sample limits, and a signal threshold. serialize reads the interface
 * properties. deserialize returns JsonLocationGroupSettings, whose overriding properties are each
 * read once from the object, or taken from Settings2.DefaultSettings when that key is absent.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.Settings2
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * The location group KPI settings under their own names. A missing key reads as the value of
 * Settings2.DefaultSettings.
 */
class LocationGroupSettingsSerializer : ItemSerializer<Settings2> {
    override fun serialize(src: Settings2?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty(BATCH_SIZE, it.batchSize)
            addProperty(INTERVAL_MILLIS, it.intervalMillis)
            addProperty(WINDOW_MILLIS, it.windowMillis)
            addProperty(MAX_RETRIES, it.maxRetries)
            addProperty(MAX_SAMPLES, it.maxSamples)
            addProperty(SIGNAL_THRESHOLD_DBM, it.signalThresholdDbm)
        }
    }

    /**
     * Null input gives null, and an element that is not a JsonObject throws ClassCastException at
     * the cast.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Settings2? = json?.let { JsonLocationGroupSettings(it as JsonObject) }

    private class JsonLocationGroupSettings(json: JsonObject) : Settings2 {
        override val batchSize: Int = json[BATCH_SIZE]?.asInt ?: Settings2.DefaultSettings.batchSize
        /**
         * Interval and window are Long both when written and when read, so millisecond spans above
         * Int.MAX_VALUE round-trip unchanged.
         */
        override val intervalMillis: Long = json[INTERVAL_MILLIS]?.asLong ?: Settings2.DefaultSettings.intervalMillis
        override val windowMillis: Long = json[WINDOW_MILLIS]?.asLong ?: Settings2.DefaultSettings.windowMillis
        override val maxRetries: Int = json[MAX_RETRIES]?.asInt ?: Settings2.DefaultSettings.maxRetries
        override val maxSamples: Int = json[MAX_SAMPLES]?.asInt ?: Settings2.DefaultSettings.maxSamples
        /**
         * The threshold is a plain Int in dBm, so negative values such as -110 are stored and read
         * as written.
         */
        override val signalThresholdDbm: Int =
            json[SIGNAL_THRESHOLD_DBM]?.asInt ?: Settings2.DefaultSettings.signalThresholdDbm
    }

    companion object {
        private const val BATCH_SIZE = "batchSize"
        private const val INTERVAL_MILLIS = "intervalMillis"
        private const val WINDOW_MILLIS = "windowMillis"
        private const val MAX_RETRIES = "maxRetries"
        private const val MAX_SAMPLES = "maxSamples"
        private const val SIGNAL_THRESHOLD_DBM = "signalThresholdDbm"
    }
}
