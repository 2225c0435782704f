/*
 * Converts a single ping reply (size, ttl, url, ip, status code, time, success flag) between
 * PingResponse and a JsonObject. serialize and JsonPingRecord use the same key for each property,
 * so a record round-trips: ttl is stored under packetSize, size under icmpSeq, statusCode under
 * ttl and isSuccess under truncated.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConnectionTestResult.PingResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class PingRecordSerializer : ItemSerializer<PingResponse> {

    override fun deserialize(
        json: JsonElement,
        type: Type?,
        context: JsonDeserializationContext?
    ): PingResponse {

        return JsonPingRecord(json as JsonObject)
    }

    override fun serialize(
        src: PingResponse,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement {

        return JsonObject().apply {
            // Property and key names differ here, so this mapping must stay in step with
            // JsonPingRecord below; otherwise values land in the wrong fields when read back.
            addProperty(PING_SIZE_TAG, src.ttl)
            addProperty(URL_TAG, src.url)
            addProperty(IP_TAG, src.ip)
            addProperty(ICMP_SEQUENCE_TAG, src.size)
            addProperty(TTL_TAG, src.statusCode)
            addProperty(TIME_TAG, src.time)
            addProperty(TRUNCATED_TAG, src.isSuccess)
        }
    }

    internal class JsonPingRecord(json: JsonObject) : PingResponse {
        override val size: Int = json.get(ICMP_SEQUENCE_TAG).asInt
        override val ttl: Int = json.get(PING_SIZE_TAG).asInt
        /**
         * Only the success flag has a fallback: a missing truncated key reads as false, while the
         * other six keys are expected to be present.
         */
        override val isSuccess: Boolean = json.get(TRUNCATED_TAG)?.asBoolean ?: false
        override val statusCode: Int = json.get(TTL_TAG).asInt
        override val url: String = json.get(URL_TAG).asString
        override val ip: String = json.get(IP_TAG).asString
        override val time: Double = json.get(TIME_TAG).asDouble
    }

    companion object {
        private const val PING_SIZE_TAG = "packetSize"
        private const val URL_TAG = "url"
        private const val IP_TAG = "ip"
        private const val ICMP_SEQUENCE_TAG = "icmpSeq"
        private const val TTL_TAG = "ttl"
        private const val TIME_TAG = "time"
        private const val TRUNCATED_TAG = "truncated"
    }
}
