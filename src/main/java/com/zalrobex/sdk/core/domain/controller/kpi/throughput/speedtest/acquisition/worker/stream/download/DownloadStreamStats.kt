/*
 * Holds timing, byte-count, header and read-interval figures for a download stream, keyed by
 * stream and chunk ids. A companion turns a whole list of them into one JSON array.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.download

import com.zalrobex.weplansdk.HeaderEntry
import com.zalrobex.weplansdk.JsonConverter
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.reflect.TypeToken

interface DownloadStreamStats {
    companion object {
        private val gson: JsonConverter<DownloadStreamStats> by lazy {
            SerializerFactory.createSerializer(DownloadStreamStats::class.java)
        }

        private val listType = object : TypeToken<List<DownloadStreamStats>>() {}

        /**
         * The TypeToken keeps the element type through generic erasure, so each entry is written
         * as a DownloadStreamStats.
         */
        fun toJson(list: List<DownloadStreamStats>): String =
            gson.toJsonList(list, listType)
    }

    val streamId: Int
    val chunkId: Int
    val timeToFirstByte: Long
    val timeToFirstBodyByte: Long
    val downloadTime: Long
    val bytes: Long
    val headers: List<HeaderEntry>
    val headersTime: Long
    val slowStartTime: Long
    val readCount: Int
    val totalReadInterval: Long
    val meanReadInterval: Double
    val readIntervalDeviation: Double
    val minReadInterval: Long
    val maxReadInterval: Long
}
