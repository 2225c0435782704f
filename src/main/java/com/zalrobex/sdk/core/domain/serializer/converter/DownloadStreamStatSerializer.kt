/*
 * Converts DownloadStreamStats into a Gson JsonObject and back, with HeaderSerializer handling
 * each entry of the headers list. serialize copies the properties into the object at once and
 * leaves out a negative timeToFirstBodyByte. deserialize wraps the object in
 * JsonDownloadStreamStats, which reads every value in its constructor. Missing numeric keys there
 * default to zero, except timeToFirstBodyByte, which defaults to -1. The headers array is written
 * and read through the companion gson with the shared list type.
 */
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
 * Most JSON keys are the DownloadStreamStats property names; downloadTime is stored as
 * "timeToLastByte" and the read-interval figures as "packagesCount" and "timeBetweenPackages*".
 * serialize and JsonDownloadStreamStats must keep the same pairing.
 */
class DownloadStreamStatSerializer : ItemSerializer<DownloadStreamStats> {

    companion object {
        /**
         * A TypeToken keeps the List<HeaderEntry> element type, which a plain Class cannot
         * express, so gson knows to treat each array element as a HeaderEntry.
         */
        private val headerListType = object : TypeToken<List<HeaderEntry>>() {}.type
        /**
         * HeaderSerializer is registered for HeaderEntry, so every header in the list is written
         * as and read from a {name, value} object.
         */
        private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(HeaderEntry::class.java, HeaderSerializer())
            .create()
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): DownloadStreamStats? {
        // A null element gives null; a non-object element fails the cast with ClassCastException.
        return json?.let { JsonDownloadStreamStats(it as JsonObject) }
    }

    override fun serialize(
        downloadStreamStats: DownloadStreamStats?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return downloadStreamStats?.let {
            JsonObject().apply {
                addProperty("streamId", downloadStreamStats.streamId)
                addProperty("chunkId", downloadStreamStats.chunkId)
                addProperty("timeToFirstByte", downloadStreamStats.timeToFirstByte)

                // A negative timeToFirstBodyByte is left out of the JSON. On read, a missing key
                // becomes -1, so any negative value, such as -5, comes back as -1.
                downloadStreamStats.timeToFirstBodyByte.takeIf{ it >= 0}?.let {
                    addProperty("timeToFirstBodyByte", it)
                }
                // Stored under the key "timeToLastByte", which JsonDownloadStreamStats maps back
                // to downloadTime.
                addProperty("timeToLastByte", downloadStreamStats.downloadTime)
                addProperty("bytes", downloadStreamStats.bytes)

                // The headers list becomes a JSON array of {name, value} objects, one for each
                // entry, in the same order as the list.
                add("headers", gson.toJsonTree(downloadStreamStats.headers, headerListType))

                addProperty("headersTime", downloadStreamStats.headersTime)
                addProperty("slowStartTime", downloadStreamStats.slowStartTime)

                // The read-interval figures go under "packagesCount" and
                // "timeBetweenPackages*Micros"; on read, the mean and the deviation are parsed as
                // Double and the rest as Long, with packagesCount as Int.
                addProperty("packagesCount", downloadStreamStats.readCount)
                addProperty("timeBetweenPackagesSumMicros", downloadStreamStats.totalReadInterval)
                addProperty("timeBetweenPackagesAverageMicros", downloadStreamStats.meanReadInterval)
                addProperty("timeBetweenPackagesStDevMicros", downloadStreamStats.readIntervalDeviation)
                addProperty("timeBetweenPackagesMinMicros", downloadStreamStats.minReadInterval)
                addProperty("timeBetweenPackagesMaxMicros", downloadStreamStats.maxReadInterval)
            }
        }
    }

    class HeaderSerializer : ItemSerializer<HeaderEntry> {

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): HeaderEntry? {
            // A non-object element fails the cast; a null element gives null.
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
                 * A missing name or value reads back as an empty string rather than null.
                 */
                override val name: String = json.get("name")?.asString ?: ""
                override val value: String = json.get("value")?.asString ?: ""
            }
        }
    }

    /**
     * All values are parsed in the constructor, so a key holding the wrong JSON type throws while
     * the object is being built, not when the property is later read.
     */
    class JsonDownloadStreamStats(json: JsonObject) : DownloadStreamStats {

        override val streamId: Int = json.get("streamId")?.asInt ?: 0
        override val chunkId: Int = json.get("chunkId")?.asInt ?: 0
        override val timeToFirstByte: Long = json.get("timeToFirstByte")?.asLong ?: 0L
        override val timeToFirstBodyByte: Long = json.get("timeToFirstBodyByte")?.asLong ?: -1L
        override val downloadTime: Long = json.get("timeToLastByte")?.asLong ?: 0L
        override val bytes: Long = json.get("bytes")?.asLong ?: 0L
        /**
         * Parsed with the shared gson and headerListType, so each element goes through
         * HeaderSerializer and comes back as a JsonHeader.
         */
        override val headers: List<HeaderEntry> = gson.fromJson(json.getAsJsonArray("headers"), headerListType)

        override val headersTime: Long = json.get("headersTime")?.asLong ?: 0L
        override val slowStartTime: Long = json.get("slowStartTime")?.asLong ?: 0L

        /**
         * A missing key gives 0 here and in the other interval fields, so a stream stored without
         * them reads back with zero reads and zero intervals.
         */
        override val readCount = json.get("packagesCount")?.asInt ?: 0
        override val totalReadInterval = json.get("timeBetweenPackagesSumMicros")?.asLong ?: 0L
        override val meanReadInterval = json.get("timeBetweenPackagesAverageMicros")?.asDouble ?: 0.0
        override val readIntervalDeviation = json.get("timeBetweenPackagesStDevMicros")?.asDouble ?: 0.0
        override val minReadInterval = json.get("timeBetweenPackagesMinMicros")?.asLong ?: 0L
        override val maxReadInterval = json.get("timeBetweenPackagesMaxMicros")?.asLong ?: 0L
    }

}
