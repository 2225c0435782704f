package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Each TestPoint property maps to a differently named key, for example ip to "pingIcmpDestination"
 * and baseUrl to "downloadServer". The pairs in serialize and JsonTestPoint must match.
 */
internal class TestPointSerializer: ItemSerializer<TestPoint> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): TestPoint? {
        return json?.let { JsonTestPoint(it as JsonObject) }
    }

    override fun serialize(
        point: TestPoint?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return point?.let {
            JsonObject().apply {
                addProperty("pingIcmpDestination", it.ip)
                addProperty("pingHttpServer", it.url)
                addProperty("pingHttpPath", it.path)
                addProperty("downloadServer", it.baseUrl)
                addProperty("downloadUrl", it.downloadPath)
                addProperty("uploadProvider", it.provider)
                addProperty("uploadRegion", it.region)
            }
        }
    }

    class JsonTestPoint(json: JsonObject) : TestPoint {
        /**
         * This delegates unchanged to the interface's default implementation.
         */
        override fun toJsonString(): String {
            return super.toJsonString()
        }

        /**
         * An absent key falls back to DefaultTestPoint. A key present as JSON null is JsonNull,
         * not Kotlin null, so the elvis does not catch it and asString throws.
         */
        override val ip: String = json["pingIcmpDestination"]?.asString ?: TestPoint.DefaultTestPoint.ip
        override val url: String = json["pingHttpServer"]?.asString ?: TestPoint.DefaultTestPoint.url
        override val path: String = json["pingHttpPath"]?.asString ?: TestPoint.DefaultTestPoint.path
        override val baseUrl: String = json["downloadServer"]?.asString ?: TestPoint.DefaultTestPoint.baseUrl
        override val downloadPath: String = json["downloadUrl"]?.asString ?: TestPoint.DefaultTestPoint.downloadPath
        override val provider: String = json["uploadProvider"]?.asString ?: TestPoint.DefaultTestPoint.provider
        override val region: String = json["uploadRegion"]?.asString ?: TestPoint.DefaultTestPoint.region
    }
}
