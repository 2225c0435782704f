package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeResult
import com.zalrobex.weplansdk.ExtendedSdkInfo
import com.zalrobex.weplansdk.JsonSerializable
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Serializes a YouTube test on top of EventualDatableKpiSerializer: the shared event fields
 * first, then the host test id (when not empty), the origin, the opinion score (when given) and
 * the video id (when known), the player error code, the parameters and the result (when given).
 */
internal class YoutubeSyncableSerializer: JsonSerializer<ExtendedSdkInfo> {

    companion object {
        private val eventualSerializer = EventualDatableKpiSerializer()
        private val serializer: Gson by lazy {
            SerializerFactory.createGson(
                listOf(
                    YoutubeParams::class.java,
                    YoutubeResult::class.java,
                    JsonSerializable::class.java
                )
            )
        }
    }

    override fun serialize(src: ExtendedSdkInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            (eventualSerializer.withRemoteParamsSettings(it.serializationPolicy)
                .serialize(it, typeOfSrc, context) as JsonObject?)?.apply {
                it.hostTestId.takeIf { id -> id.isNotEmpty() }?.let { id -> addProperty("hostTestId", id) }
                addProperty("origin", it.origin.getCode())
                it.opinionScore?.let { score -> add("opinionScore", serializer.toJsonTree(score, JsonSerializable::class.java)) }
                it.idVideo?.let { id -> addProperty("idVideo", id) }
                it.error?.let { error -> addProperty("error", error.code) }
                add("params", serializer.toJsonTree(it.params, YoutubeParams::class.java))
                it.result?.let { result -> add("result", serializer.toJsonTree(result, YoutubeResult::class.java)) }
            }
        }
    }
}
