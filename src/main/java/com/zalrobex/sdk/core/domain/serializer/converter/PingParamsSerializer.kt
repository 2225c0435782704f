/*
 * Converts ping sampling parameters (count, interval, packet size) between SampleStats and JSON,
 * passing null through in both directions. The interval travels as milliseconds under
 * intervalMillis while the object holds ratio, so serialize multiplies by 1000 and JsonPingParams
 * divides by 1000. Any missing key falls back to PingSettings.DefaultPingSettings.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.ping.model.PingSettings
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SampleStats
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class PingParamsSerializer : ItemSerializer<SampleStats> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): SampleStats? {
        if (json == null) return null

        val jsonObject = json as JsonObject
        return JsonPingParams(jsonObject)
    }

    override fun serialize(
        e: SampleStats?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        if (e == null) return null

        return JsonObject().apply {
            addProperty(COUNT_TAG, e.count)
            // Example: a ratio of 0.25 is written as 250.0.
            addProperty(INTERVAL_MILLIS_TAG, e.ratio * 1000)
            addProperty(PACKET_SIZE_TAG, e.size)
        }
    }

    internal class JsonPingParams(json: JsonObject) : SampleStats {
        override val count: Int = json.get(COUNT_TAG)?.asInt ?: PingSettings.DefaultPingSettings.count
        /**
         * The millisecond value is read as an Int before dividing, so 250.0 becomes 0.25, but a
         * fractional part is cut off: 0.5 ms reads back as 0 and gives 0.0.
         */
        override val ratio: Double = json.get(INTERVAL_MILLIS_TAG)?.asInt?.toDouble()?.div(1000)
            ?: PingSettings.DefaultPingSettings.ratio
        override val size: Int = json.get(PACKET_SIZE_TAG)?.asInt ?: PingSettings.DefaultPingSettings.size
    }

    companion object {
        private const val COUNT_TAG = "count"
        private const val INTERVAL_MILLIS_TAG = "intervalMillis"
        private const val PACKET_SIZE_TAG = "packetSize"
    }
}
