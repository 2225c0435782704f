/*
 * The upload result of a speed test adds per-file upload stats to the shared throughput summary.
 * One converter, built on first use from SerializerFactory, reads it from JSON and writes it back.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.upload

import com.zalrobex.weplansdk.JsonConverter
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.SpeedTestStreamResult
import com.zalrobex.weplansdk.SerializerFactory

interface UploadSpeedTestStreamResult : SpeedTestStreamResult {

    companion object {
        private val gson: JsonConverter<UploadSpeedTestStreamResult> by lazy {
            SerializerFactory.createSerializer(UploadSpeedTestStreamResult::class.java)
        }

        /**
         * A null string returns null before the converter is built or used.
         */
        fun fromJson(json: String?): UploadSpeedTestStreamResult? = json?.let { gson.parseObject(it) }
    }

    /**
     * Holds one entry per uploaded file of every upload stream.
     */
    fun getStreams(): List<UploadStreamStats>
    fun toJsonString(): String = gson.toJson(this)
}
