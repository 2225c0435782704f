/*
 * Converts TraceRouteAnalysis values to and from Gson JSON objects whose keys equal the property
 * names: hops plus the five probe values minProbeRtt through medianProbeRtt. serialize writes all
 * six into a new JsonObject, and JsonTraceRouteAnalysis reads them back once at construction,
 * taking TraceRouteAnalysis.Defaults for any absent key.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteAnalysis
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class TraceRouteAnalysisSerializer : ItemSerializer<TraceRouteAnalysis> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): TraceRouteAnalysis? {
        // A null element gives null, while a non-object element fails the cast with a
        // ClassCastException.
        return json?.let { JsonTraceRouteAnalysis(it as JsonObject)}
    }

    override fun serialize(
        traceRouteAnalysis: TraceRouteAnalysis?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {

        return traceRouteAnalysis?.let {
            JsonObject().apply {
                addProperty("hops", it.hops)
                addProperty("minProbeRtt", it.minProbeRtt)
                addProperty("maxProbeRtt", it.maxProbeRtt)
                addProperty("averageProbeRtt", it.averageProbeRtt)
                addProperty("stDevProbeRtt", it.stDevProbeRtt)
                addProperty("medianProbeRtt", it.medianProbeRtt)

            }
        }
    }

    class JsonTraceRouteAnalysis(json: JsonObject): TraceRouteAnalysis {
        /**
         * Only an absent key falls back to the default; a key holding JSON null yields a JsonNull
         * element, whose asInt or asDouble throws instead.
         */
        override val hops: Int = json["hops"]?.asInt ?: TraceRouteAnalysis.Defaults.hops
        override val minProbeRtt: Double = json["minProbeRtt"]?.asDouble ?: TraceRouteAnalysis.Defaults.minProbeRtt
        override val maxProbeRtt: Double = json["maxProbeRtt"]?.asDouble ?: TraceRouteAnalysis.Defaults.maxProbeRtt
        override val averageProbeRtt: Double = json["averageProbeRtt"]?.asDouble ?: TraceRouteAnalysis.Defaults.averageProbeRtt
        override val stDevProbeRtt: Double = json["stDevProbeRtt"]?.asDouble ?: TraceRouteAnalysis.Defaults.stDevProbeRtt
        override val medianProbeRtt: Double = json["medianProbeRtt"]?.asDouble ?: TraceRouteAnalysis.Defaults.medianProbeRtt

        /**
         * Delegates to the interface's default implementation.
         */
        override fun toJsonString(): String {
            return super.toJsonString()
        }
    }
}
