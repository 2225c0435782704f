package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.download.DownloadStreamStats
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.HeaderEntry
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * The JSON keys differ from the DownloadStreamStats property names. serialize and
 * JsonDownloadStreamStats must keep the same pairing. For example, packetCount is stored as
 * "timeToFirstByte" and read back into packetCount. Changing only one side breaks round trips.
 */
class DownloadStreamStatSerializer : ItemSerializer<DownloadStreamStats> {

    companion object {
        /**
         * The TypeToken keeps the List element type, which erasure would otherwise drop, so each
         * header entry goes through HeaderSerializer.
         */
        private val headerListType = object : TypeToken<List<HeaderEntry>>() {}.type
        private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(HeaderEntry::class.java, HeaderSerializer())
            .create()
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): DownloadStreamStats? {
        return json?.let { JsonDownloadStreamStats(it as JsonObject) }
    }

    override fun serialize(
        downloadStreamStats: DownloadStreamStats?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return downloadStreamStats?.let {
            JsonObject().apply {
                addProperty("streamId", downloadStreamStats.index)
                addProperty("chunkId", downloadStreamStats.connections)
                addProperty("timeToFirstByte", downloadStreamStats.packetCount)

                // A negative latency2 is left out of the JSON. On read, a missing key becomes -1,
                // so any negative value, such as -5, comes back as -1.
                downloadStreamStats.latency2.takeIf{ it >= 0}?.let {
                    addProperty("timeToFirstBodyByte", it)
                }
                addProperty("timeToLastByte", downloadStreamStats.endTime)
                addProperty("bytes", downloadStreamStats.bytes)

                add("headers", gson.toJsonTree(downloadStreamStats.headers, headerListType))

                addProperty("headersTime", downloadStreamStats.firstByteTime)
                addProperty("slowStartTime", downloadStreamStats.timeout)

                addProperty("packagesCount", downloadStreamStats.retries)
                addProperty("timeBetweenPackagesSumMicros", downloadStreamStats.elapsedTime)
                // Average and standard deviation are Doubles, read back with asDouble. The other
                // package timings are read with asLong.
                addProperty("timeBetweenPackagesAverageMicros", downloadStreamStats.speed)
                addProperty("timeBetweenPackagesStDevMicros", downloadStreamStats.rate)
                addProperty("timeBetweenPackagesMinMicros", downloadStreamStats.startTime)
                addProperty("timeBetweenPackagesMaxMicros", downloadStreamStats.offset)
            }
        }
    }

    class HeaderSerializer : ItemSerializer<HeaderEntry> {

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): HeaderEntry? {
            // An element that is not an object throws ClassCastException.
            return json?.let { JsonHeader(it as JsonObject) }
        }

        override fun serialize(
            headerEntry: HeaderEntry?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            return headerEntry?.let {
                JsonObject().apply {
                    addProperty("name", headerEntry.name)
                    addProperty("value", headerEntry.value)
                }
            }
        }

        companion object {
            class JsonHeader(json: JsonObject) : HeaderEntry {
                /**
                 * A missing name or value reads as an empty string, never null.
                 */
                override val name: String = json.get("name")?.asString ?: ""
                override val value: String = json.get("value")?.asString ?: ""
            }
        }
    }

    /**
     * Unlike DeviceSnapshot, every field is parsed in the constructor, so a malformed value throws
     * at construction. Missing numbers default to 0, except timeToFirstBodyByte, which defaults to
     * -1.
     */
    class JsonDownloadStreamStats(json: JsonObject) : DownloadStreamStats {

        private val streamId: Int = json.get("streamId")?.asInt ?: 0
        private val chunkId: Int = json.get("chunkId")?.asInt ?: 0
        private val timeToFirstByte: Long = json.get("timeToFirstByte")?.asLong ?: 0L
        private val timeToFirstBodyByte: Long = json.get("timeToFirstBodyByte")?.asLong ?: -1L
        private val timeToLastByte: Long = json.get("timeToLastByte")?.asLong ?: 0L
        override val bytes: Long = json.get("bytes")?.asLong ?: 0L
        override val headers: List<HeaderEntry> = gson.fromJson(json.getAsJsonArray("headers"), headerListType)

        private val headersTime: Long = json.get("headersTime")?.asLong ?: 0L
        private val slowStartTime: Long = json.get("slowStartTime")?.asLong ?: 0L

        private val packagesCount = json.get("packagesCount")?.asInt ?: 0
        private val timeBetweenPackagesSumMicros = json.get("timeBetweenPackagesSumMicros")?.asLong ?: 0L
        private val timeBetweenPackagesAverageMicros = json.get("timeBetweenPackagesAverageMicros")?.asDouble ?: 0.0
        private val timeBetweenPackagesStDevMicros = json.get("timeBetweenPackagesStDevMicros")?.asDouble ?: 0.0
        private val timeBetweenPackagesMinMicros = json.get("timeBetweenPackagesMinMicros")?.asLong ?: 0L
        private val timeBetweenPackagesMaxMicros = json.get("timeBetweenPackagesMaxMicros")?.asLong ?: 0L

        /**
         * The private fields keep the JSON key names. These overrides map them back onto
         * DownloadStreamStats, reversing the pairing used in serialize.
         */
        override val index: Int = streamId
        override val connections: Int = chunkId
        override val startTime: Long = timeBetweenPackagesMinMicros
        override val endTime: Long = timeToLastByte
        override val speed: Double = timeBetweenPackagesAverageMicros
        override val elapsedTime: Long = timeBetweenPackagesSumMicros
        override val firstByteTime: Long = headersTime
        override val latency2: Long = timeToFirstBodyByte
        override val packetCount: Long = timeToFirstByte
        override val rate: Double = timeBetweenPackagesStDevMicros
        override val timeout: Long = slowStartTime
        override val retries: Int = packagesCount
        override val offset: Long = timeBetweenPackagesMaxMicros
    }

}
