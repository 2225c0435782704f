/*
 * Turns a ConnectionSource2 traceroute record into one JSON object for syncing. It adds the
 * traceroute fields to the object that EventualDatableKpiSerializer builds with the record's
 * serializationPolicy. Params, result, analysis and error go through one lazily built Gson, shared
 * by every instance, that knows their types. A null source, or a null base object, gives null.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteAnalysis
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteError
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteResult
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteParams
import com.zalrobex.weplansdk.ConnectionSource2
import com.zalrobex.weplansdk.JsonSerializable
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Serializes a traceroute test on top of EventualDatableKpiSerializer: the shared event fields
 * first, then the host test id (when not empty), the origin, the opinion score (when given) and
 * the destination, parameters, result, analysis and error (each when given).
 */
internal class TraceRouteSyncableSerializer: JsonSerializer<ConnectionSource2> {

    companion object {
        private val eventualSerializer = EventualDatableKpiSerializer()
        private val serializer: Gson by lazy {
            SerializerFactory.createGson(
                listOf(
                    TraceRouteParams::class.java,
                    TraceRouteResult::class.java,
                    TraceRouteAnalysis::class.java,
                    TraceRouteError::class.java,
                    JsonSerializable::class.java
                )
            )
        }
    }

    override fun serialize(src: ConnectionSource2?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            (eventualSerializer.withRemoteParamsSettings(it.serializationPolicy)
                .serialize(it, typeOfSrc, context) as JsonObject?)?.apply {
                it.hostTestId.takeIf { id -> id.isNotEmpty() }?.let { id -> addProperty("hostTestId", id) }
                addProperty("origin", it.origin.getCode())
                it.opinionScore?.let { score -> add("opinionScore", serializer.toJsonTree(score, JsonSerializable::class.java)) }
                // The destination is written as a plain string property, without going through the
                // Gson.
                addProperty("destination", it.destination)
                // The params are always written, whether or not the traceroute produced a result.
                add("params", serializer.toJsonTree(it.params, TraceRouteParams::class.java))
                it.result?.let { result -> add("result", serializer.toJsonTree(result, TraceRouteResult::class.java)) }
                // The analysis is added with no null check, unlike the result and error around it.
                add("analysis", serializer.toJsonTree(it.analysis, TraceRouteAnalysis::class.java))
                // The error is written only when the record carries one, so a successful
                // traceroute has no error key.
                it.error?.let { error -> add("error", serializer.toJsonTree(error, TraceRouteError::class.java)) }
            }
        }
    }
}
