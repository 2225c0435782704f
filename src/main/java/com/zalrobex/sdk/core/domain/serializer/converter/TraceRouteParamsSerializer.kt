/*
 * Converts TraceRoute parameters to and from a JSON object of four integer properties. serialize
 * reads the four interface properties and writes each as a number. deserialize returns JsonParams,
 * which parses every key once when it is built and returns each value through the matching
 * interface getter.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteParams
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class TraceRouteParamsSerializer : ItemSerializer<TraceRouteParams> {
    /**
     * A null element returns null, and an element that is not a JsonObject makes the cast throw
     * instead of falling back to defaults.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): TraceRouteParams? = json?.let { JsonParams(it as JsonObject) }

    override fun serialize(
        src: TraceRouteParams?,
        srcType: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        // addProperty stores each Int as a JSON number, which is the form JsonParams reads back
        // with asInt.
        JsonObject().apply {
            addProperty("maxHops", src.maxTtl)
            addProperty("probesPerHop", src.probes)
            addProperty("probeTimeoutSeconds", src.initialTtl)
            addProperty("probeSizeBytes", src.timeout)
        }
    }

    /**
     * Only an absent key uses the default. A key that is present but whose value Gson cannot read
     * as an int makes asInt throw during construction.
     */
    class JsonParams(json: JsonObject) : TraceRouteParams {
        override val initialTtl: Int get() = probeTimeoutSeconds
        override val maxTtl: Int get() = maxHops
        override val timeout: Int get() = probeSizeBytes
        override val probes: Int get() = probesPerHop

        /**
         * Each key falls back to TraceRouteParams.Default on its own, so a partial object
         * keeps the values it does give.
         */
        private val maxHops: Int = json["maxHops"]?.asInt ?: TraceRouteParams.Default.maxTtl
        private val probesPerHop: Int = json["probesPerHop"]?.asInt
            ?: TraceRouteParams.Default.probes
        private val probeTimeoutSeconds: Int = json["probeTimeoutSeconds"]?.asInt
            ?: TraceRouteParams.Default.initialTtl
        private val probeSizeBytes: Int = json["probeSizeBytes"]?.asInt
            ?: TraceRouteParams.Default.timeout

    }
}
