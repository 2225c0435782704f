/*
 * Converts a StreamConfig to a flat JSON object of three strings and back. serialize copies the
 * three getters into the keys held in the companion object. deserialize wraps the object in
 * JsonKpiEndpoint, which reads each key once at construction and falls back for each key on its
 * own, so a partial object still yields a complete config.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.StreamConfig
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * A KPI endpoint: the Firehose stream for batches, the one for arrays of events, and the region.
 * A missing key reads as the value of StreamConfig.DefaultStreamConfig.
 */
class KpiEndpointSerializer : ItemSerializer<StreamConfig> {
    override fun serialize(src: StreamConfig?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty(BATCH_STREAM, it.getBatchStream())
            addProperty(ARRAY_EVENTS_STREAM, it.getArrayEventsStream())
            addProperty(REGION, it.getRegion())
        }
    }

    /**
     * Null input gives null, and any element that is not a JsonObject fails the cast with
     * ClassCastException.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): StreamConfig? = json?.let { JsonKpiEndpoint(it as JsonObject) }

    /**
     * Values are fixed when the object is built, so later changes to the source JsonObject do not
     * show through the getters.
     */
    private class JsonKpiEndpoint(json: JsonObject) : StreamConfig {
        private val batchStream: String =
            json[BATCH_STREAM]?.asString ?: StreamConfig.DefaultStreamConfig.getBatchStream()
        private val arrayEventsStream: String =
            json[ARRAY_EVENTS_STREAM]?.asString ?: StreamConfig.DefaultStreamConfig.getArrayEventsStream()
        private val region: String = json[REGION]?.asString ?: StreamConfig.DefaultStreamConfig.getRegion()

        override fun getBatchStream(): String = batchStream
        override fun getArrayEventsStream(): String = arrayEventsStream
        override fun getRegion(): String = region
    }

    companion object {
        private const val BATCH_STREAM = "batchStream"
        private const val ARRAY_EVENTS_STREAM = "arrayEventsStream"
        private const val REGION = "region"
    }
}
