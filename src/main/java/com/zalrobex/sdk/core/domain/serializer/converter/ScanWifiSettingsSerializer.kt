/*
 * Converts the Wi-Fi scan settings, held as a CacheConfig, to and from a flat JSON object.
 * serialize writes all four members. deserialize wraps the object in a private CacheConfig that
 * reads each key once, at construction, and uses the CacheConfig.DefaultCacheConfig value for any
 * absent key.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CacheConfig
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * The wifi scan KPI settings under their own names. A missing key reads as the value of
 * CacheConfig.DefaultCacheConfig.
 */
class ScanWifiSettingsSerializer : ItemSerializer<CacheConfig> {
    /**
     * A null source gives null. All four members are always written, so a round trip does not
     * reach the defaults.
     */
    override fun serialize(src: CacheConfig?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty(MAX_ATTEMPTS, it.maxAttempts)
            addProperty(MIN_SIGNAL, it.minSignal)
            addProperty(INTERVAL_MILLIS, it.intervalMillis)
            addProperty(TIMEOUT_MILLIS, it.timeoutMillis)
        }
    }

    /**
     * The element must be a JSON object; anything else fails the cast.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CacheConfig? = json?.let { JsonScanWifiSettings(it as JsonObject) }

    private class JsonScanWifiSettings(json: JsonObject) : CacheConfig {
        override val maxAttempts: Int = json[MAX_ATTEMPTS]?.asInt ?: CacheConfig.DefaultCacheConfig.maxAttempts
        override val minSignal: Int = json[MIN_SIGNAL]?.asInt ?: CacheConfig.DefaultCacheConfig.minSignal
        /**
         * The interval and the timeout are read as Long, while the attempts and the signal are
         * read as Int.
         */
        override val intervalMillis: Long =
            json[INTERVAL_MILLIS]?.asLong ?: CacheConfig.DefaultCacheConfig.intervalMillis
        override val timeoutMillis: Long =
            json[TIMEOUT_MILLIS]?.asLong ?: CacheConfig.DefaultCacheConfig.timeoutMillis
    }

    /**
     * The stored key names; renaming one makes old data read as the default for that member.
     */
    companion object {
        private const val MAX_ATTEMPTS = "maxAttempts"
        private const val MIN_SIGNAL = "minSignal"
        private const val INTERVAL_MILLIS = "intervalMillis"
        private const val TIMEOUT_MILLIS = "timeoutMillis"
    }
}
