/*
 * Converts TraceRouteError values to and from Gson JSON objects holding an integer code and a
 * string reason. serialize writes both into a new JsonObject, and JsonTraceRouteError reads them
 * back once at construction, taking TraceRouteError.Defaults for either key that is absent, so an
 * empty object gives the default code and reason.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteError
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class TraceRouteErrorSerializer : ItemSerializer<TraceRouteError> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): TraceRouteError? {
        // An element that is not a JSON object fails the cast.
        return json?.let { JsonTraceRouteError(it as JsonObject)}
    }

    override fun serialize(
        traceRouteError: TraceRouteError?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {

        return traceRouteError?.let {
            JsonObject().apply {
                addProperty("code", it.code)
                addProperty("reason", it.reason)
            }
        }
    }

    class JsonTraceRouteError(json: JsonObject): TraceRouteError {
        override val code: Int =  json["code"]?.asInt ?: TraceRouteError.Defaults.code
        override val reason:  String = json["reason"]?.asString ?: TraceRouteError.Defaults.reason

        /**
         * Delegates to the interface's default implementation.
         */
        override fun toJsonString(): String {
            return super.toJsonString()
        }
    }
}
