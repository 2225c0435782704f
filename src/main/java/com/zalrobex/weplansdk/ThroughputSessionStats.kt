/*
 * Gives each session's byte statistics a JSON form. One Gson instance, built on first use, hands
 * every ThroughputSessionStats implementation to ThroughputSessionStatsSerializer, and
 * toJsonString and fromJson both use it. fromJson returns null for a null string without building
 * Gson.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.ThroughputSessionStatsSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Byte statistics of one throughput session's snapshots; written and read as JSON through
 * ThroughputSessionStatsSerializer.
 */
interface ThroughputSessionStats {

    val sumBytes: Long

    val averageBytes: Double

    val minBytes: Long

    val maxBytes: Long

    val standardDeviationBytes: Double

    val medianBytes: Double

    val snapshotCount: Int

    fun toJsonString(): String = gson.toJson(this, ThroughputSessionStats::class.java)

    companion object {
        private val gson: Gson by lazy {
            GsonBuilder()
                .registerTypeHierarchyAdapter(ThroughputSessionStats::class.java, ThroughputSessionStatsSerializer())
                .create()
        }

        fun fromJson(json: String?): ThroughputSessionStats? {
            return json?.let { gson.fromJson(it, ThroughputSessionStats::class.java) }
        }
    }
}
