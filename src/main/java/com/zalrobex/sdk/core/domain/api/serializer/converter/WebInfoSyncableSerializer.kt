/*
 * Turns a SnapshotSource web-test record into one JSON object for syncing. It adds the web fields
 * to the object that EventualDatableKpiSerializer builds with the record's serializationPolicy.
 * The opinion score and the analysis go through one lazily built Gson that is shared by every
 * instance. A null source, or a null base object, gives null.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.SnapshotSource
import com.zalrobex.weplansdk.PageAnalysis
import com.zalrobex.weplansdk.JsonSerializable
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Serializes a web-browsing test on top of EventualDatableKpiSerializer: the shared event fields
 * first, then the host test id (when not empty), the origin, the opinion score (when given) and
 * the web analysis.
 */
internal class WebInfoSyncableSerializer: JsonSerializer<SnapshotSource> {

    companion object {
        private val eventualSerializer = EventualDatableKpiSerializer()
        private val serializer: Gson by lazy {
            SerializerFactory.createGson(
                listOf(
                    PageAnalysis::class.java,
                    JsonSerializable::class.java
                )
            )
        }
    }

    override fun serialize(src: SnapshotSource?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            (eventualSerializer.withRemoteParamsSettings(it.serializationPolicy)
                .serialize(it, typeOfSrc, context) as JsonObject?)?.apply {
                // An empty host test id is left out rather than written as an empty string.
                it.hostTestId.takeIf { id -> id.isNotEmpty() }?.let { id -> addProperty("hostTestId", id) }
                addProperty("origin", it.origin.getCode())
                it.opinionScore?.let { score -> add("opinionScore", serializer.toJsonTree(score, JsonSerializable::class.java)) }
                // The web analysis is added with no null check, and its declared type is
                // PageAnalysis.
                add("webAnalysis", serializer.toJsonTree(it.webAnalysis, PageAnalysis::class.java))
            }
        }
    }
}
