/*
 * Converts PingSettings to and from JSON, passing null through both ways. serialize writes nine
 * values, including the interfaces list, which goes through a shared Gson instance as a JSON
 * array. JsonPingSettings reads each value back with a per-key fallback to
 * PingSettings.DefaultPingSettings, so a partial or empty object still yields complete settings.
 * Several properties travel under keys that do not share their name, such as isEnabled under
 * enabledIpv6Wifi and isRoaming under saveRecords. Both directions use the same constants, which
 * keeps the round trip consistent.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.ping.model.PingSettings
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class PingSettingsSerializer: ItemSerializer<PingSettings> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): PingSettings? {
        if (json == null) return null

        val j = json as JsonObject
        return JsonPingSettings(j)
    }

    override fun serialize(
        settings: PingSettings?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        if (settings == null) return null

        return JsonObject().apply {
            // stringListType gives Gson the element type of the list, so each interface string
            // becomes one array entry.
            add(URL_LIST_TAG, gsonLazy.value.toJsonTree(settings.interfaces, stringListType))
            addProperty(IS_MOBILE_ALLOWED_TAG, settings.isMobileAllowed)
            addProperty(IS_ENABLED_TAG, settings.isEnabled)
            addProperty(SAMPLE_RATE_TAG, settings.sampleRate)
            addProperty(COUNT_TAG, settings.count)
            // ratio goes out in milliseconds, e.g. 1.5 becomes 1500.0; the reader divides by 1000
            // again.
            addProperty(INTERVAL_MILLIS_TAG, settings.ratio * 1000)
            addProperty(INTERVAL_TAG, settings.interval)
            addProperty(IS_ROAMING_TAG, settings.isRoaming)
            addProperty(PACKET_SIZE_TAG, settings.size)
        }
    }

    internal class JsonPingSettings(json: JsonObject) : PingSettings {

        override val isMobileAllowed: Boolean = json.get(IS_MOBILE_ALLOWED_TAG)?.asBoolean ?: PingSettings.DefaultPingSettings.isMobileAllowed
        override val isEnabled: Boolean = json.get(IS_ENABLED_TAG)?.asBoolean ?: PingSettings.DefaultPingSettings.isEnabled
        override val sampleRate: Float = json.get(SAMPLE_RATE_TAG)?.asFloat ?: PingSettings.DefaultPingSettings.sampleRate
        /**
         * getAsJsonArray yields null when urlList is absent, and Gson's fromJson returns null for
         * a null element, so the elvis operator then picks the default list.
         */
        override val interfaces: List<String> = gsonLazy.value.fromJson(
            json.getAsJsonArray(URL_LIST_TAG),
            stringListType
        ) ?: PingSettings.DefaultPingSettings.interfaces
        override val count: Int = json.get(COUNT_TAG)?.asInt ?: PingSettings.DefaultPingSettings.count
        /**
         * The value is read as an Int first, so 1500.0 gives 1.5, but any fractional millisecond
         * is dropped.
         */
        override val ratio: Double = json.get(INTERVAL_MILLIS_TAG)?.asInt?.toDouble()?.div(1000) ?: PingSettings.DefaultPingSettings.ratio
        override val interval: Int = json.get(INTERVAL_TAG)?.asInt ?: PingSettings.DefaultPingSettings.interval
        override val isRoaming: Boolean = json.get(IS_ROAMING_TAG)?.asBoolean ?: PingSettings.DefaultPingSettings.isRoaming
        override val size: Int = json.get(PACKET_SIZE_TAG)?.asInt ?: PingSettings.DefaultPingSettings.size
    }

    companion object {
        /**
         * Created on first use and then reused by serialize and by every JsonPingSettings.
         */
        private val gsonLazy = lazy { GsonBuilder().create() }
        private val stringListType = object : TypeToken<List<String>>() {}.type

        private const val IS_MOBILE_ALLOWED_TAG = "enabledIpv6Mobile"
        private const val IS_ENABLED_TAG = "enabledIpv6Wifi"
        private const val SAMPLE_RATE_TAG = "percentageIpv6"
        private const val URL_LIST_TAG = "urlList"
        private const val COUNT_TAG = "count"
        private const val INTERVAL_MILLIS_TAG = "intervalMillis"
        private const val INTERVAL_TAG = "banTimeMinutes"
        private const val IS_ROAMING_TAG = "saveRecords"
        private const val PACKET_SIZE_TAG = "packetSize"
    }
}
