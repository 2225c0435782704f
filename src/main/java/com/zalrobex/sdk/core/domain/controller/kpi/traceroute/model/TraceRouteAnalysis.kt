package com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model

import com.zalrobex.weplansdk.JsonConverter
import com.zalrobex.weplansdk.SerializerFactory

/**
 * Summary of a traceroute: how many hops it took and the spread of its answered probes' round-trip
 * times, in milliseconds.
 */
interface TraceRouteAnalysis {
    val hops: Int
    val minProbeRtt: Double
    val maxProbeRtt: Double
    val averageProbeRtt: Double
    val stDevProbeRtt: Double
    val medianProbeRtt: Double

    fun toJsonString(): String = serializer.toJson(this)

    object Defaults : TraceRouteAnalysis {
        override val hops: Int = 0
        override val minProbeRtt: Double = 0.0
        override val maxProbeRtt: Double = 0.0
        override val averageProbeRtt: Double = 0.0
        override val stDevProbeRtt: Double = 0.0
        override val medianProbeRtt: Double = 0.0
    }

    companion object {
        private val serializer: JsonConverter<TraceRouteAnalysis> by lazy {
            SerializerFactory.createSerializer(TraceRouteAnalysis::class.java)
        }
    }
}
