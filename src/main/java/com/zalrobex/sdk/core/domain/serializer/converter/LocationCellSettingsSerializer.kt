/*
 * Converts SdkSettings2 to a JSON object holding the retry count, timeout in milliseconds, batch
 * size and thread count, and back. serialize copies the four getters. deserialize wraps the object
 * in JsonLocationCellSettings, which reads the four keys once and takes any missing key from
 * SdkSettings2.DefaultSdkSettings on its own.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SdkSettings2
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * The location cell KPI settings under their own names. A missing key reads as the value of
 * SdkSettings2.DefaultSdkSettings.
 */
class LocationCellSettingsSerializer : ItemSerializer<SdkSettings2> {
    override fun serialize(src: SdkSettings2?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty(MAX_RETRIES, it.getMaxRetries())
            addProperty(TIMEOUT_MILLIS, it.getTimeoutMillis())
            addProperty(BATCH_SIZE, it.getBatchSize())
            addProperty(THREAD_COUNT, it.getThreadCount())
        }
    }

    /**
     * Null input gives null, and a non-object element throws ClassCastException.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SdkSettings2? = json?.let { JsonLocationCellSettings(it as JsonObject) }

    private class JsonLocationCellSettings(json: JsonObject) : SdkSettings2 {
        private val maxRetries: Int = json[MAX_RETRIES]?.asInt ?: SdkSettings2.DefaultSdkSettings.getMaxRetries()
        /**
         * The timeout is read as a Long, matching the Long getter, so values beyond the Int range
         * survive a round trip. For example, 3000000000 is kept as written.
         */
        private val timeoutMillis: Long =
            json[TIMEOUT_MILLIS]?.asLong ?: SdkSettings2.DefaultSdkSettings.getTimeoutMillis()
        private val batchSize: Int = json[BATCH_SIZE]?.asInt ?: SdkSettings2.DefaultSdkSettings.getBatchSize()
        private val threadCount: Int = json[THREAD_COUNT]?.asInt ?: SdkSettings2.DefaultSdkSettings.getThreadCount()

        override fun getMaxRetries(): Int = maxRetries
        override fun getTimeoutMillis(): Long = timeoutMillis
        override fun getBatchSize(): Int = batchSize
        override fun getThreadCount(): Int = threadCount
    }

    /**
     * serialize and JsonLocationCellSettings share these key names, so renaming one renames both
     * sides of the format.
     */
    companion object {
        private const val MAX_RETRIES = "maxRetries"
        private const val TIMEOUT_MILLIS = "timeoutMillis"
        private const val BATCH_SIZE = "batchSize"
        private const val THREAD_COUNT = "threadCount"
    }
}
