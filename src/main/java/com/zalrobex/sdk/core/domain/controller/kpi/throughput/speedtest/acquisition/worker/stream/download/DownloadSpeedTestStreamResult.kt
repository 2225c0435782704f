/*
 * Adds per-stream download statistics to a speed-test stream result, and converts the result to
 * and from JSON through a serializer built on first use.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.download

import com.zalrobex.weplansdk.JsonConverter
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.SpeedTestStreamResult
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.reflect.TypeToken

interface DownloadSpeedTestStreamResult: SpeedTestStreamResult {

    companion object {
        private val gson: JsonConverter<DownloadSpeedTestStreamResult> by lazy {
            SerializerFactory.createSerializer(DownloadSpeedTestStreamResult::class.java)
        }

        private val listType = object : TypeToken<List<DownloadSpeedTestStreamResult>>() {}

        /**
         * A null string gives null. Other input is parsed by the shared serializer.
         */
        fun fromJson(json: String?): DownloadSpeedTestStreamResult? = json?.let { gson.parseObject(it) }
    }

    fun getStreams(): List<DownloadStreamStats>
    /**
     * Writes through the same serializer that fromJson reads with.
     */
    fun toJsonString(): String = gson.toJson(this)
}
