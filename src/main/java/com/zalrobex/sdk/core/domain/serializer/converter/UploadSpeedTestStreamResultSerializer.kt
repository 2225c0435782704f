/*
 * Converts an UploadSpeedTestStreamResult to JSON. SpeedTestStreamResultSerializer.write first
 * fills the shared ScanSnapshot keys, and then two extra keys are added to the same object.
 * Reading mirrors this: JsonUploadResult hands the whole object to JsonStreamResult through Kotlin
 * interface delegation for every ScanSnapshot member and parses only the two extra keys itself.
 * Both sets of keys live in one flat object, so the extra names must differ from the shared ones,
 * or add would replace the shared value.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.upload.UploadSpeedTestStreamResult
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.upload.UploadStreamStats
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ScanSnapshot
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.TrafficStats2
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Writes the keys that SpeedTestStreamResultSerializer writes for every stream result, plus the
 * throughput summary (through SpeedTestStreamStatsSerializer) and the upload streams (through
 * UploadStreamStatSerializer). A missing summary reads back as EmptyTrafficStats and missing streams as
 * an empty list.
 */
class UploadSpeedTestStreamResultSerializer : ItemSerializer<UploadSpeedTestStreamResult> {

    override fun serialize(
        src: UploadSpeedTestStreamResult?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // The summary and streams are added after write returns, next to the shared keys in the
        // same object.
        return src?.let {
            SpeedTestStreamResultSerializer.write(it, JsonObject()).apply {
                add(THROUGHPUT_SUMMARY, gson.toJsonTree(it.getThroughputSummary(), TrafficStats2::class.java))
                // streamListType keeps UploadStreamStats as the element type, so each stream goes
                // through the UploadStreamStats registration in the companion Gson.
                add(STREAMS, gson.toJsonTree(it.getStreams(), streamListType))
            }
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): UploadSpeedTestStreamResult? {
        // Any element that is not a JsonObject throws ClassCastException at the cast.
        return json?.let { JsonUploadResult(it as JsonObject) }
    }

    /**
     * The same JsonObject is parsed twice: once by the delegate for the shared keys and once here
     * for the extra ones. Neither pass modifies it.
     */
    class JsonUploadResult(json: JsonObject) : UploadSpeedTestStreamResult,
        ScanSnapshot by SpeedTestStreamResultSerializer.JsonStreamResult(json) {
        private val throughputSummary: TrafficStats2 = json.get(THROUGHPUT_SUMMARY)?.let {
            gson.fromJson(it, TrafficStats2::class.java)
        } ?: TrafficStats2.EmptyTrafficStats
        /**
         * A missing key gives an empty list, and any present array is read element by element as
         * UploadStreamStats.
         */
        private val streams: List<UploadStreamStats> = json.get(STREAMS)?.let {
            gson.fromJson<List<UploadStreamStats>>(it, streamListType)
        } ?: emptyList()

        override fun getThroughputSummary(): TrafficStats2 = throughputSummary
        override fun getStreams(): List<UploadStreamStats> = streams
    }

    private companion object {
        const val THROUGHPUT_SUMMARY = "throughputSummary"
        const val STREAMS = "streams"

        /**
         * The anonymous TypeToken captures List<UploadStreamStats>, so Gson keeps the element type
         * despite erasure.
         */
        val streamListType: Type = object : TypeToken<List<UploadStreamStats>>() {}.type
        /**
         * It is built lazily once and shared by serialize and every JsonUploadResult.
         */
        val gson: Gson by lazy {
            SerializerFactory.createGson(listOf(TrafficStats2::class.java, UploadStreamStats::class.java))
        }
    }
}
