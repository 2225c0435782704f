/*
 * Converts a ConnectionTestResult to a JSON object and back. serialize writes the scalar fields by
 * hand and hands the nested statistics parts and the response list to one shared Gson instance.
 * deserialize returns JsonPingInfo, which copies every field at construction and builds a
 * JsonStats for a present stats object, reading nested parts with that same Gson instance.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConnectionCode
import com.zalrobex.weplansdk.ConnectionTestResult
import com.zalrobex.weplansdk.ConnectionTestResult.PingResponse
import com.zalrobex.weplansdk.ConnectionTestResult.TestStats
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Reads and writes a ping result: its target, counters, exit value and error, the statistics
 * (packets, latency and jitter, each through its own serializer) and the list of responses.
 * Optional values are written only when present, and read back as null when absent.
 */
class PingInfoSerializer : ItemSerializer<ConnectionTestResult> {

    companion object {
        /**
         * Built on first use by GsonFactory and then shared by every instance, including
         * JsonPingInfo and JsonStats, which read nested parts with it.
         */
        private val gson: Gson by lazy { GsonFactory() }
        /**
         * A TypeToken keeps the element type PingResponse, which erasure drops from List, so
         * toJsonTree and fromJson both treat elements as PingResponse.
         */
        private val responseListType: Type = object : TypeToken<List<PingResponse>>() {}.type
    }

    override fun serialize(src: ConnectionTestResult?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                it.url?.let { url -> addProperty(Field.URL, url) }
                it.ip?.let { ip -> addProperty(Field.IP, ip) }
                addProperty(Field.INTERVAL, it.interval)
                addProperty(Field.COUNT, it.count)
                // Only the value of the exit code is stored, and a read maps it back through
                // ConnectionCode.fromValue.
                it.exitValue?.value?.let { code -> addProperty(Field.EXIT_VALUE, code) }
                it.error?.let { error -> addProperty(Field.ERROR, error) }
                // The stats object is written even when all three parts are null. In that case it
                // is an empty object and reads back as a JsonStats with three nulls.
                it.stats?.let { stats ->
                    add(Field.STATS, JsonObject().apply {
                        stats.packetInfo?.let { info -> add(Field.PACKETS, gson.toJsonTree(info, TestStats.PacketInfo::class.java)) }
                        stats.latencyInfo?.let { info -> add(Field.LATENCY, gson.toJsonTree(info, TestStats.LatencyInfo::class.java)) }
                        stats.jitter?.let { info -> add(Field.JITTER, gson.toJsonTree(info, TestStats.JitterInfo::class.java)) }
                    })
                }
                // Results are written unconditionally, so the key is present even for an empty
                // list.
                add(Field.RESULTS, gson.toJsonTree(it.results, responseListType))
            }
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ConnectionTestResult? {
        return json?.let { JsonPingInfo(it as JsonObject) }
    }

    private class JsonPingInfo(json: JsonObject) : ConnectionTestResult {
        override val url: String? = json.get(Field.URL)?.asString
        override val ip: String? = json.get(Field.IP)?.asString
        override val interval: Long = json.get(Field.INTERVAL)?.asLong ?: 0L
        override val count: Int = json.get(Field.COUNT)?.asInt ?: 0
        /**
         * A missing key passes null to fromValue.
         */
        override val exitValue: ConnectionCode? = ConnectionCode.fromValue(json.get(Field.EXIT_VALUE)?.asInt)
        override val error: String? = json.get(Field.ERROR)?.asString
        override val stats: TestStats? = json.get(Field.STATS)?.asJsonObject?.let { JsonStats(it) }
        /**
         * A missing results key gives an empty list, and a present value that is not an array
         * throws from asJsonArray.
         */
        override val results: List<PingResponse> = json.get(Field.RESULTS)?.asJsonArray?.let {
            gson.fromJson<List<PingResponse>>(it, responseListType)
        } ?: emptyList()
    }

    /**
     * Each part is parsed by class with the shared Gson instance that also wrote it, so the write
     * and read formats of the nested parts agree.
     */
    private class JsonStats(json: JsonObject) : TestStats {
        override val packetInfo: TestStats.PacketInfo? =
            json.get(Field.PACKETS)?.let { gson.fromJson(it, TestStats.PacketInfo::class.java) }
        override val latencyInfo: TestStats.LatencyInfo? =
            json.get(Field.LATENCY)?.let { gson.fromJson(it, TestStats.LatencyInfo::class.java) }
        override val jitter: TestStats.JitterInfo? =
            json.get(Field.JITTER)?.let { gson.fromJson(it, TestStats.JitterInfo::class.java) }
    }

    private object Field {
        const val URL = "url"
        const val IP = "ip"
        const val INTERVAL = "interval"
        const val COUNT = "count"
        const val EXIT_VALUE = "exitValue"
        const val ERROR = "error"
        const val STATS = "stats"
        const val PACKETS = "packets"
        const val LATENCY = "latency"
        const val JITTER = "jitter"
        const val RESULTS = "results"
    }
}
