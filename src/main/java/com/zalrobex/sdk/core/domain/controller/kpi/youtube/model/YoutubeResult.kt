/*
 * Records one video test run: the load time, connection byte stats at start and end, and quality
 * samples split into buffering and playing phases, plus a buffering count. The two getters total
 * each phase's samples, and JSON conversion goes through a serializer created on first use.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.youtube.model

import com.zalrobex.weplansdk.ByteStats
import com.zalrobex.weplansdk.QualityValue
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.reflect.TypeToken

interface YoutubeResult {

    val loadingMillis: Long
    val startConnection: ByteStats
    val bufferingSamples: List<QualityValue>
    val endConnection: ByteStats
    val playingSamples: List<QualityValue>
    val bufferingCounter: Int
    /**
     * Adds each buffering sample's value as a Long, so an empty list gives 0, and values 200 and
     * 350 give 550.
     */
    fun getBufferingMillis(): Long {
        return bufferingSamples.sumOf { it.value.toLong() }
    }
    /**
     * Uses the same summing rule over the playing samples, so Default returns 0 from both getters.
     */
    fun getPlayingMillis(): Long {
        return playingSamples.sumOf { it.value.toLong() }
    }

    fun toJsonString(): String = serializer.toJson(this)

    object Default : YoutubeResult {
        override val loadingMillis: Long = 0L
        override val startConnection: ByteStats = ByteStats.EmptyByteStats
        override val bufferingSamples: List<QualityValue> = emptyList()
        override val endConnection: ByteStats = ByteStats.EmptyByteStats
        override val playingSamples: List<QualityValue> = emptyList()
        override val bufferingCounter = 0
    }

    companion object {
        private val serializer by lazy { SerializerFactory.createSerializer(YoutubeResult::class.java) }
        private val listType = object : TypeToken<List<YoutubeResult>>() {}
        fun fromJson(json: String?): YoutubeResult? {
            if (json == null) return null
            return serializer.parseObject(json) as YoutubeResult
        }
    }
}
