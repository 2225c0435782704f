/*
 * Converts TestPoint values to and from Gson JSON objects holding seven strings. serialize writes
 * each getter under its own key, such as getIp under pingIcmpDestination and getBaseUrl under
 * downloadServer, and JsonTestPoint reads the same seven keys back into private fields that its
 * getters return. Any key absent on read takes the value of the matching getter on
 * TestPoint.DefaultTestPoint, so a partial object still yields a complete TestPoint.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class TestPointSerializer: ItemSerializer<TestPoint> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): TestPoint? {
        // The element must be a JSON object; anything else fails the cast with a
        // ClassCastException, and a null element yields null.
        return json?.let { JsonTestPoint(it as JsonObject) }
    }

    override fun serialize(
        point: TestPoint?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return point?.let {
            JsonObject().apply {
                addProperty("pingIcmpDestination", it.getIp())
                addProperty("pingHttpServer", it.getUrl())
                addProperty("pingHttpPath", it.getPath())
                addProperty("downloadServer", it.getBaseUrl())
                addProperty("downloadUrl", it.getDownloadPath())
                addProperty("uploadProvider", it.getProvider())
                addProperty("uploadRegion", it.getRegion())
            }
        }
    }

    class JsonTestPoint(json: JsonObject) : TestPoint {
        /**
         * Delegates to the TestPoint interface's default implementation.
         */
        override fun toJsonString(): String {
            return super.toJsonString()
        }

        /**
         * Each property reads its key once when the constructor runs; for example, an object with
         * only pingIcmpDestination keeps that string for getIp and takes the default for the other
         * six.
         */
        private val ip: String = json["pingIcmpDestination"]?.asString ?: TestPoint.DefaultTestPoint.getIp()
        private val url: String = json["pingHttpServer"]?.asString ?: TestPoint.DefaultTestPoint.getUrl()
        private val path: String = json["pingHttpPath"]?.asString ?: TestPoint.DefaultTestPoint.getPath()
        private val baseUrl: String = json["downloadServer"]?.asString ?: TestPoint.DefaultTestPoint.getBaseUrl()
        private val downloadPath: String = json["downloadUrl"]?.asString ?: TestPoint.DefaultTestPoint.getDownloadPath()
        private val provider: String = json["uploadProvider"]?.asString ?: TestPoint.DefaultTestPoint.getProvider()
        private val region: String = json["uploadRegion"]?.asString ?: TestPoint.DefaultTestPoint.getRegion()

        override fun getIp(): String = ip
        override fun getUrl(): String = url
        override fun getPath(): String = path
        override fun getBaseUrl(): String = baseUrl
        override fun getDownloadPath(): String = downloadPath
        override fun getProvider(): String = provider
        override fun getRegion(): String = region
    }
}
