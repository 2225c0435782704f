/*
 * Converts a speed test setup, made of KPI settings, a test configuration and a server, to a JSON
 * object with kpi, config and server keys, and back. Each part goes through one shared, lazily
 * built Gson from SerializerFactory that is set up for the three classes involved. When reading, a
 * missing part falls back to a default: the EmptySpeedTestConfig values for kpi and config, and
 * TestPoint.DefaultTestPoint for server. All three parts are parsed eagerly when SpeedTestSettings
 * is constructed.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.EmptyConfig
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.SpeedTestConfig
import com.zalrobex.weplansdk.SpeedTestConfig2
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SpeedTestSettingSerializer : ItemSerializer<SpeedTestConfig2> {

    companion object {
        private val gson: Gson by lazy {
            SerializerFactory.createGson(listOf(
                TestPoint::class.java,
                SpeedTestConfig::class.java,
                EmptyConfig::class.java
                ))
        }
    }

    override fun serialize(src: SpeedTestConfig2?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if (src == null) return null

        return JsonObject().also {
            // speedTestResult is written under the kpi key, and SpeedTestSettings reads that key
            // back into speedTestResult.
            it.add("kpi", gson.toJsonTree(src.speedTestResult, EmptyConfig::class.java))
            it.add("config", gson.toJsonTree(src.config, SpeedTestConfig::class.java))
            it.add("server", gson.toJsonTree(src.server, TestPoint::class.java))
        }
    }

    class SpeedTestSettings(json: JsonObject) : SpeedTestConfig2 {
        override val speedTestResult: EmptyConfig =
            json.get("kpi")?.asJsonObject?.let { jsonObject ->
                gson.fromJson(jsonObject, EmptyConfig::class.java)
            } ?: SpeedTestConfig2.EmptySpeedTestConfig.speedTestResult

        override val config: SpeedTestConfig =
            json.get("config")?.asJsonObject?.let { jsonObject ->
                gson.fromJson(jsonObject, SpeedTestConfig::class.java)
            } ?: SpeedTestConfig2.EmptySpeedTestConfig.config

        override val server: TestPoint =
            json.get("server")?.let { jsonObject ->
                gson.fromJson(jsonObject, TestPoint::class.java)
            } ?: TestPoint.DefaultTestPoint
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SpeedTestConfig2? {
        // The cast throws for any element that is not a JSON object.
        return json?.let { SpeedTestSettings(it as JsonObject) }
    }
}
