/*
 * Turns a CellTraffic speed-test record into one JSON object for syncing.
 * EventualDatableKpiSerializer, set up with the record's own serializationPolicy, builds the
 * object with the shared event fields. This serializer then adds the speed-test fields to that
 * same object, so a key added here replaces a base key of the same name. Nested values go through
 * one lazily built Gson that knows the test point, config, stream result and connection test
 * types. A null source, or a null object from the base serializer, gives null.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.download.DownloadSpeedTestStreamResult
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.upload.UploadSpeedTestStreamResult
import com.zalrobex.weplansdk.CellTraffic
import com.zalrobex.weplansdk.ConnectionTestResult
import com.zalrobex.weplansdk.JsonEntity
import com.zalrobex.weplansdk.JsonSerializable
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.SpeedTestConfig
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Serializes a speed test on top of EventualDatableKpiSerializer: the shared event fields first,
 * then the host test id (when not empty), the origin, the opinion score (when given), the test
 * point, the config and each part of the result that ran.
 */
internal class SpeedTestInfoSyncableSerializer: JsonSerializer<CellTraffic> {

    /**
     * Both helpers live in the companion, so every instance shares one base serializer and one
     * Gson. The Gson is built on first use, not when the class loads.
     */
    companion object {
        private val eventualSerializer = EventualDatableKpiSerializer()
        private val serializer: Gson by lazy {
            // Each toJsonTree call below passes one of the classes in this list as the declared
            // type. That is how Gson picks the adapter for the value, whatever the value's runtime
            // class.
            SerializerFactory.createGson(
                listOf(
                    TestPoint::class.java,
                    SpeedTestConfig::class.java,
                    DownloadSpeedTestStreamResult::class.java,
                    UploadSpeedTestStreamResult::class.java,
                    JsonEntity::class.java,
                    ConnectionTestResult::class.java,
                    JsonSerializable::class.java
                )
            )
        }
    }

    /**
     * typeOfSrc and context are only passed on to the base serializer. This class reads neither of
     * them.
     */
    override fun serialize(src: CellTraffic?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            (eventualSerializer.withRemoteParamsSettings(it.serializationPolicy)
                .serialize(it, typeOfSrc, context) as JsonObject?)?.apply {
                // An empty host test id is left out rather than written as an empty string.
                it.hostTestId.takeIf { id -> id.isNotEmpty() }?.let { id -> addProperty("hostTestId", id) }
                addProperty("origin", it.origin.getCode())
                it.opinionScore?.let { score -> add("opinionScore", serializer.toJsonTree(score, JsonSerializable::class.java)) }
                // The test point and config are added with no null check, unlike the optional
                // result parts that follow.
                add("testPoint", serializer.toJsonTree(it.testPoint, TestPoint::class.java))
                add("config", serializer.toJsonTree(it.config, SpeedTestConfig::class.java))
                // A part of the test that did not run has no result and is left out.
                it.speedTest.downloadResult?.let { result ->
                    add("downloadResult", serializer.toJsonTree(result, DownloadSpeedTestStreamResult::class.java))
                }
                it.speedTest.uploadResult?.let { result ->
                    add("uploadResult", serializer.toJsonTree(result, UploadSpeedTestStreamResult::class.java))
                }
                // The HTTP latency info goes under the key pingHttpInfo, which is not the
                // property's own name.
                it.speedTest.latencyHttpInfo?.let { result ->
                    add("pingHttpInfo", serializer.toJsonTree(result, JsonEntity::class.java))
                }
                it.speedTest.pingIcmpInfo?.let { result ->
                    add("pingIcmpInfo", serializer.toJsonTree(result, ConnectionTestResult::class.java))
                }
            }
        }
    }
}
