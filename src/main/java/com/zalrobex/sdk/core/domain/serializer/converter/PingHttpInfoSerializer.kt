/*
 * Converts HTTP ping results, typed JsonEntity, to and from JSON by adding a probe list to the
 * fields SpeedTestPingResultSerializer handles. serialize lets that serializer build the object
 * and then adds probeList. deserialize has it read the base result first, then wraps the element
 * and that result in JsonPingHttpInfo, which delegates every property except probes to the result.
 * Each probe passes through PingProbeSerializer, registered on the companion's Gson for ErrorInfo,
 * so list elements use its keys in both directions.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConnectionCode
import com.zalrobex.weplansdk.ConnectionTestResult
import com.zalrobex.weplansdk.JsonEntity
import com.zalrobex.weplansdk.PingStats
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class PingHttpInfoSerializer : ItemSerializer<JsonEntity> {

    override fun serialize(
        src: JsonEntity?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // The return null inside let leaves serialize entirely, so a null base result yields null
        // and no probeList is added.
        return src?.let { entity ->
            val json =
                pingResultSerializer.serialize(src, typeOfSrc, context) as JsonObject? ?: return null
            // Serializing as List<ErrorInfo> makes Gson apply PingProbeSerializer to each probe.
            json.add("probeList", gson.toJsonTree(entity.probes, probeListType))
            json
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): JsonEntity? {
        // A null base read makes the whole result null through the return inside let.
        return json?.let { jsonElement ->
            val pingResult = pingResultSerializer.deserialize(json, typeOfT, context) ?: return null
            // An element that is not an object fails this cast only after the base read has
            // succeeded.
            JsonPingHttpInfo(jsonElement as JsonObject, pingResult)
        }
    }

    class JsonPingHttpInfo(json: JsonObject, private val pingResult: PingStats) : JsonEntity {

        /**
         * This list is parsed at construction. An absent probeList gives emptyList, while a value
         * that is not an array throws here.
         */
        private val probeList: List<JsonEntity.ErrorInfo> =
            json["probeList"]?.asJsonArray?.let { jsonElement ->
                gson.fromJson<List<JsonEntity.ErrorInfo>>(jsonElement, probeListType)
            } ?: emptyList()

        override val probes: List<JsonEntity.ErrorInfo>
            get() = probeList

        override val success: Int
            get() = pingResult.success

        override val count: Int
            get() = pingResult.count

        override val exitValue: ConnectionCode
            get() = pingResult.exitValue

        override val jitter: ConnectionTestResult.TestStats.JitterInfo
            get() = pingResult.jitter

        override val latency: ConnectionTestResult.TestStats.LatencyInfo
            get() = pingResult.latency
    }

    /**
     * Maps ErrorInfo to four keys: errorCode to statusCode, message to statusMessage, timeMillis
     * to timeToFirstByte and delayMillis to responseEndTime. JsonPingProbe reads the same keys
     * back.
     */
    class PingProbeSerializer : ItemSerializer<JsonEntity.ErrorInfo> {
        override fun serialize(
            src: JsonEntity.ErrorInfo?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            return src?.let { entity ->
                JsonObject().apply {
                    addProperty("statusCode", entity.errorCode)
                    addProperty("statusMessage", entity.message)
                    addProperty("timeToFirstByte", entity.timeMillis)
                    addProperty("responseEndTime", entity.delayMillis)
                }
            }
        }

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): JsonEntity.ErrorInfo? {
            // A null element gives null, and an element that is not an object fails the cast.
            return json?.let { jsonElement ->
                JsonPingProbe(jsonElement as JsonObject)
            }
        }

        class JsonPingProbe(json: JsonObject) : JsonEntity.ErrorInfo {
            /**
             * Each missing field falls back to the value in ErrorInfo.EmptyErrorInfo on its own.
             */
            private val statusCode = json["statusCode"]?.asInt ?: JsonEntity.ErrorInfo.EmptyErrorInfo.errorCode
            private val statusMessage = json["statusMessage"]?.asString ?: JsonEntity.ErrorInfo.EmptyErrorInfo.message
            /**
             * Times are read as Long, so values beyond the Int range survive.
             */
            private val timeToFirstByte = json["timeToFirstByte"]?.asLong ?: JsonEntity.ErrorInfo.EmptyErrorInfo.timeMillis
            private val responseEndTime = json["responseEndTime"]?.asLong ?: JsonEntity.ErrorInfo.EmptyErrorInfo.delayMillis

            override val errorCode: Int
                get() = statusCode
            override val timeMillis: Long
                get() = timeToFirstByte
            override val delayMillis: Long
                get() = responseEndTime
            override val message: String
                get() = statusMessage
        }

        companion object {
        }
    }

    companion object {
        /**
         * A single instance serves every serialize and deserialize call.
         */
        private val pingResultSerializer: ItemSerializer<PingStats> = SpeedTestPingResultSerializer()

        /**
         * This Gson is built once and, apart from the ErrorInfo adapter, uses Gson defaults.
         */
        private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(JsonEntity.ErrorInfo::class.java, PingProbeSerializer())
            .create()

        /**
         * The TypeToken keeps the ErrorInfo element type, so Gson finds the registered adapter for
         * each element.
         */
        private val probeListType = object : TypeToken<List<JsonEntity.ErrorInfo>>() {}.type
    }
}
