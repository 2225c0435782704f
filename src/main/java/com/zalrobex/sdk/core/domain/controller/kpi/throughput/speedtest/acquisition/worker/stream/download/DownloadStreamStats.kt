package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.download

import com.zalrobex.weplansdk.JsonConverter
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.reflect.TypeToken

interface DownloadStreamStats {
    companion object {
        /**
         * Built lazily, only on the first toJson call.
         */
        private val gson: JsonConverter<DownloadStreamStats> by lazy {
            SerializerFactory.createSerializer(DownloadStreamStats::class.java)
        }

        private val listType = object : TypeToken<List<DownloadStreamStats>>() {}

        /**
         * listType carries the element type List<DownloadStreamStats>, which erasure removes from
         * the list object itself.
         */
        fun toJson(list: List<DownloadStreamStats>): String =
            gson.toJsonList(list, listType)
    }

    val index: Int
    val connections: Int
    val startTime: Long
    val endTime: Long
    val speed: Double
    val elapsedTime: Long
    val firstByteTime: Long
    val bytes: Long
    val latency: Long
    val packetCount: Long
    val rate: Double
    val timeout: Long
    val retries: Int
    val headers: List<Any?>
    val offset: Long
}
