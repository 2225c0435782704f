/*
 * Holds a traceroute's hops. getAnalysis derives a fresh TraceRouteAnalysis from them on each
 * call, and nothing is cached. One lazily built converter, shared by every instance, reads and
 * writes the result as JSON.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model

import com.zalrobex.weplansdk.JsonConverter
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.TraceRouteHop
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * The hops of a traceroute to destinationName (destinationIp), each with its probes.
 */
interface TraceRouteResult {
    val destinationName: String
    val destinationIp: String
    val hops: List<TraceRouteHop>

    /**
     * Hop count and the statistics of the round-trip times of every answered probe; with no
     * answered probe the times are those of TraceRouteAnalysis.Defaults.
     */
    fun getAnalysis(): TraceRouteAnalysis {
        // Probes with no result, or with no rtt, are dropped. The remaining times are pooled
        // across all hops and sorted, so min, max and median can be read by index.
        val rtts = hops.flatMap { it.probes }.mapNotNull { it.result?.rtt }.sorted()
        val hopCount = hops.size
        if (rtts.isEmpty()) {
            // Delegating to Defaults keeps its zero times and replaces only the hop count. A
            // traceroute whose probes all went unanswered still reports how many hops it had.
            return object : TraceRouteAnalysis by TraceRouteAnalysis.Defaults {
                override val hops: Int = hopCount
            }
        }
        val average = rtts.average()
        val middle = rtts.size / 2
        return object : TraceRouteAnalysis {
            override val hops: Int = hopCount
            override val minProbeRtt: Double = rtts.first()
            override val maxProbeRtt: Double = rtts.last()
            override val averageProbeRtt: Double = average
            /**
             * This is the population standard deviation, divided by n and not n - 1. For 10, 20
             * and 30 the average is 20, the squared gaps sum to 200, and 200 / 3 is about 66.7,
             * which gives about 8.16.
             */
            override val stDevProbeRtt: Double = sqrt(rtts.sumOf { (it - average).pow(2) } / rtts.size)
            /**
             * An odd count takes the middle value, and an even count averages the two middle ones.
             * For 10, 20, 30, 40, middle is 2, so the median is (20 + 30) / 2 = 25.
             */
            override val medianProbeRtt: Double =
                if (rtts.size % 2 == 1) rtts[middle] else (rtts[middle - 1] + rtts[middle]) / 2
        }
    }

    fun toJsonString(): String = serializer.toJson(this)

    object Defaults : TraceRouteResult {
        override val destinationName: String = ""
        override val destinationIp: String = ""
        override val hops: List<TraceRouteHop> = emptyList()
    }

    companion object {
        private val serializer: JsonConverter<TraceRouteResult> by lazy {
            SerializerFactory.createSerializer(TraceRouteResult::class.java)
        }

        fun fromJson(json: String): TraceRouteResult? = serializer.parseObject(json)
    }
}
