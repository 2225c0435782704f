/*
 * Writes a TraceRoute result as a tree of nested objects: the result holds hops, each hop holds
 * probes, and each probe may hold a ping result. The outer serializer writes its own two strings
 * by hand and passes the hop list to the companion Gson. That Gson has the hop, probe and
 * ping-result serializers registered, so each level is converted by its nested class in turn.
 * Reading mirrors this: JsonResult, JsonHop and JsonProbe each call the same Gson for their child
 * list or object, and each class fills absent keys from its interface's default or empty instance.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteResult
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.PingResult
import com.zalrobex.weplansdk.TraceRouteHop
import com.zalrobex.weplansdk.TraceRouteProbe
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class TraceRouteResultSerializer : ItemSerializer<TraceRouteResult> {

    /**
     * A null source returns null.
     */
    override fun serialize(src: TraceRouteResult?, srcType: Type?, context: JsonSerializationContext?): JsonElement? =
        src?.let {
            JsonObject().apply {
                addProperty("destinationName", src.destinationName)
                addProperty("destinationIp", src.destinationIp)
                // hopListType gives Gson TraceRouteHop as the element type, so it can pick the
                // registered TraceRouteHopSerializer for each element of the list.
                add("hops", gson.toJsonTree(src.hops, hopListType))
            }
        }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): TraceRouteResult? = json?.let {
        JsonResult(it as JsonObject)
    }

    companion object {
        /**
         * This shared Gson is the only link between the nested serializers. JsonResult, JsonHop,
         * JsonProbe and the serialize methods all call it for child values, so an adapter left out
         * here would no longer be used for that level.
         */
        private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(
                TraceRouteResult::class.java,
                TraceRouteResultSerializer()
            )
            .registerTypeAdapter(
                TraceRouteHop::class.java,
                TraceRouteHopSerializer()
            )
            .registerTypeAdapter(
                TraceRouteProbe::class.java,
                TraceRouteProbeSerializer()
            )
            .registerTypeAdapter(
                PingResult::class.java,
                TraceRouteProbeResultSerializer()
            )
            .create()
        private val hopListType: Type = object : TypeToken<List<TraceRouteHop>>() {}.type
        private val probeListType: Type = object : TypeToken<List<TraceRouteProbe>>() {}.type
    }

    /**
     * destinationName, destinationIp and hops are all parsed once when JsonResult is constructed.
     * An absent string key takes the value from TraceRouteResult.Defaults.
     */
    class JsonResult(json: JsonObject) : TraceRouteResult {

        override val destinationName: String = json["destinationName"]?.asString
            ?: TraceRouteResult.Defaults.destinationName

        override val destinationIp: String = json["destinationIp"]?.asString
            ?: TraceRouteResult.Defaults.destinationIp

        /**
         * An absent "hops" key gives null here, which the inner ?.let passes on to the Elvis
         * fallback. A present empty array yields an empty list, and a non-array value makes
         * asJsonArray throw.
         */
        override val hops: List<TraceRouteHop> =
            json["hops"]?.asJsonArray.let {
                it?.let { gson.fromJson<List<TraceRouteHop>>(it, hopListType) }
            } ?: TraceRouteResult.Defaults.hops
    }

    /**
     * Writes a PingResult as an object with "name", "ip" and "rtt". On reading, any absent key
     * takes its value from PingResult.EmptyPingResult.instance.
     */
    class TraceRouteProbeResultSerializer : ItemSerializer<PingResult> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): PingResult? = json?.let { JsonProbeResult(it as JsonObject) }

        override fun serialize(
            src: PingResult?,
            srcType: Type?,
            context: JsonSerializationContext?
        ): JsonElement? = src?.let {
            JsonObject().apply {
                addProperty("name", it.name)
                addProperty("ip", it.ip)
                addProperty("rtt", it.rtt)
            }
        }

        /**
         * PingResult declares getName, getIp and getRtt as functions, so the parsed values are
         * kept in private fields and returned from those overrides.
         */
        class JsonProbeResult(json: JsonObject) : PingResult {
            private val name: String = json["name"]?.asString
                ?: PingResult.EmptyPingResult.instance.name
            private val ip: String = json["ip"]?.asString ?: PingResult.EmptyPingResult.instance.ip
            private val rtt: Double = json["rtt"]?.asDouble ?: PingResult.EmptyPingResult.instance.rtt

            override fun getName(): String = name
            override fun getIp(): String = ip
            override fun getRtt(): Double = rtt
        }
    }

    /**
     * A probe is written as its success flag plus, when present, its ping result. JsonProbe reads
     * back only the "result" key.
     */
    class TraceRouteProbeSerializer : ItemSerializer<TraceRouteProbe> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): TraceRouteProbe? = json?.let { JsonProbe(it as JsonObject) }

        override fun serialize(
            src: TraceRouteProbe?,
            srcType: Type?,
            context: JsonSerializationContext?
        ): JsonElement? = src?.let {
            JsonObject().apply {
                addProperty("success", it.isSuccessful())
                // When result is null, the "result" key is left out entirely, and JsonProbe reads
                // that absence back as a null result.
                it.result?.let { result ->
                    add("result", gson.toJsonTree(result, PingResult::class.java))
                }
            }
        }

        class JsonProbe(json: JsonObject) : TraceRouteProbe {
            /**
             * Only an absent "result" key gives null. A present object is converted through the
             * registered PingResult adapter, which produces a JsonProbeResult.
             */
            override val result: PingResult? = json["result"]?.asJsonObject?.let {
                gson.fromJson(it, PingResult::class.java)
            }
        }
    }

    /**
     * A hop is written as its number plus its probe list. The probes go through the shared Gson,
     * so each one becomes a TraceRouteProbeSerializer object.
     */
    class TraceRouteHopSerializer : ItemSerializer<TraceRouteHop> {

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): TraceRouteHop? = json?.let { JsonHop(it as JsonObject) }

        override fun serialize(
            src: TraceRouteHop?,
            srcType: Type?,
            context: JsonSerializationContext?
        ): JsonElement? = src?.let {
            JsonObject().apply {
                addProperty("hopNumber", it.hopNumber)
                add("probes", gson.toJsonTree(it.probes, probeListType))
            }
        }

        class JsonHop(json: JsonObject) : TraceRouteHop {

            /**
             * A missing "hopNumber" or "probes" takes the value from UnknownTraceRouteHop,
             * each independently of the other.
             */
            override val hopNumber: Int = json["hopNumber"]?.asInt
                ?: TraceRouteHop.UnknownTraceRouteHop.hopNumber

            /**
             * Uses the same null-through-let pattern as hops in JsonResult: only an absent key
             * reaches the UnknownTraceRouteHop fallback, while an empty array stays an empty list.
             */
            override val probes: List<TraceRouteProbe> =
                json["probes"]?.asJsonArray.let {
                    it?.let { gson.fromJson<List<TraceRouteProbe>>(it, probeListType) }
                } ?: TraceRouteHop.UnknownTraceRouteHop.probes
        }
    }
}
