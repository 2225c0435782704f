/*
 * Converts ping statistics to JSON and back. Latency and jitter become nested objects through a
 * Gson that SerializerFactory builds for those two info classes, while count, success and the exit
 * code are stored as plain integers. The Gson is created lazily once and is shared by serialize
 * and by the SpeedTestPingResult constructor, which parses every field eagerly.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConnectionCode
import com.zalrobex.weplansdk.ConnectionTestResult
import com.zalrobex.weplansdk.PingStats
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SpeedTestPingResultSerializer : ItemSerializer<PingStats> {

    companion object {
        private val gson: Gson by lazy {
            SerializerFactory.createGson(listOf(
                ConnectionTestResult.TestStats.LatencyInfo::class.java,
                ConnectionTestResult.TestStats.JitterInfo::class.java
            ))
        }
    }

    override fun serialize(src: PingStats?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if (src == null) return null

        return JsonObject().also {
            // Passing the declared class makes Gson pick the adapter for LatencyInfo, and the
            // reader uses that same class.
            it.add("latency", gson.toJsonTree(src.latency, ConnectionTestResult.TestStats.LatencyInfo::class.java))
            it.add("jitter", gson.toJsonTree(src.jitter, ConnectionTestResult.TestStats.JitterInfo::class.java))
            it.addProperty("count", src.count)
            it.addProperty("success", src.success)
            // Stored as the code's integer value and read back through
            // ConnectionCode.fromValue.
            it.addProperty("exitValue", src.exitValue.value)
        }
    }

    class SpeedTestPingResult(json: JsonObject): PingStats {
        /**
         * Latency and jitter are read back through the shared Gson with the same classes that
         * serialize passes.
         */
        override val latency: ConnectionTestResult.TestStats.LatencyInfo = gson.fromJson(json.get("latency"), ConnectionTestResult.TestStats.LatencyInfo::class.java)
        override val jitter: ConnectionTestResult.TestStats.JitterInfo = gson.fromJson(json.get("jitter"), ConnectionTestResult.TestStats.JitterInfo::class.java)
        /**
         * count and success are required, so a missing key throws while the object is being
         * constructed.
         */
        override val count: Int = json.get("count").asInt
        override val success: Int = json.get("success").asInt
        /**
         * Only exitValue is optional, and it falls back to ConnectionCode.NullCode when absent;
         * for example, {"exitValue": 3} yields ConnectionCode.fromValue(3).
         */
        override val exitValue: ConnectionCode = json.get("exitValue")?.let { ConnectionCode.fromValue(it.asInt) } ?: ConnectionCode.NullCode

    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): PingStats? {
        // The cast throws for any element that is not a JSON object.
        return json?.let { SpeedTestPingResult(it as JsonObject) }
    }
}
