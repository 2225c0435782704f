/*
 * Describes the endpoint a speed test downloads from and who serves it, and converts it to and
 * from JSON through a serializer built on first use. DefaultTestPoint is a fixed fallback whose
 * values never change between calls.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition

import com.zalrobex.weplansdk.JsonConverter
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.reflect.TypeToken

interface TestPoint {

    companion object {
        private val gson: JsonConverter<TestPoint> by lazy {
            SerializerFactory.createSerializer(TestPoint::class.java)
        }

        private val listType = object : TypeToken<List<TestPoint>>() {}

        /**
         * A null string gives null without parsing.
         */
        fun fromJson(json: String?): TestPoint? = json?.let { gson.parseObject(it) }
    }

    fun getUrl(): String
    fun getBaseUrl(): String
    fun getIp(): String
    fun getProvider(): String
    fun getPath(): String
    fun getDownloadPath(): String
    fun getRegion(): String
    fun toJsonString(): String = gson.toJson(this)

    /**
     * getUrl repeats getBaseUrl and getPath repeats getDownloadPath, so a change to either base
     * method moves both values.
     */
    object DefaultTestPoint: TestPoint {

        // Chosen by the build flavour, which is "pro" in this build
        private val baseUrl: String = when ("pro") {
            "dev" -> "https://dev-cdn.speedcheck.example/"
            "pre" -> "https://pre-cdn.speedcheck.example/"
            else -> "https://cdn.speedcheck.example/"
        }

        override fun getUrl(): String = getBaseUrl()

        override fun getBaseUrl(): String = baseUrl

        override fun getIp(): String = "1.1.1.1"

        override fun getProvider(): String = "aws"

        override fun getPath(): String = getDownloadPath()

        override fun getDownloadPath(): String = "test/download/100MB.bin"

        override fun getRegion(): String = "eu-central-1"
    }
}

/**
 * The test point's IP address in the property form its readers use.
 */
val TestPoint.ip: String
    get() = getIp()
