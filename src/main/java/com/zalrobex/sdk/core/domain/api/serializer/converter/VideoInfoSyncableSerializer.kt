/*
 * Turns a SourceMetadata video-test record into one JSON object for syncing. It adds the video
 * fields to the object that EventualDatableKpiSerializer builds with the record's
 * serializationPolicy. The opinion score and the analysis go through one lazily built Gson that is
 * shared by every instance. A null source, or a null base object, gives null.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.SourceMetadata
import com.zalrobex.weplansdk.VideoStats
import com.zalrobex.weplansdk.JsonSerializable
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Serializes a video test on top of EventualDatableKpiSerializer: the shared event fields
 * first, then the host test id (when not empty), the origin, the opinion score (when given) and
 * the video analysis.
 */
internal class VideoInfoSyncableSerializer: JsonSerializer<SourceMetadata> {

    companion object {
        private val eventualSerializer = EventualDatableKpiSerializer()
        private val serializer: Gson by lazy {
            SerializerFactory.createGson(
                listOf(
                    VideoStats::class.java,
                    JsonSerializable::class.java
                )
            )
        }
    }

    override fun serialize(src: SourceMetadata?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            (eventualSerializer.withRemoteParamsSettings(it.serializationPolicy)
                .serialize(it, typeOfSrc, context) as JsonObject?)?.apply {
                // An empty host test id is left out rather than written as an empty string.
                it.hostTestId.takeIf { id -> id.isNotEmpty() }?.let { id -> addProperty("hostTestId", id) }
                addProperty("origin", it.origin.getCode())
                it.opinionScore?.let { score -> add("opinionScore", serializer.toJsonTree(score, JsonSerializable::class.java)) }
                // The video analysis is added with no null check, and its declared type is
                // VideoStats.
                add("videoAnalysis", serializer.toJsonTree(it.videoAnalysis, VideoStats::class.java))
            }
        }
    }
}
