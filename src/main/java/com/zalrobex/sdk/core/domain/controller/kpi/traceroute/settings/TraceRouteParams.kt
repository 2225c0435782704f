/*
 * Holds the TTL range, timeout and probe count for a traceroute run. Instances are read from JSON
 * by fromJson and written back by toJsonString, both through one serializer created on first use.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings

import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.reflect.TypeToken

interface TraceRouteParams {
    val initialTtl: Int
    val maxTtl: Int
    val timeout: Int
    val probes: Int

    companion object {
        private val serializer by lazy { SerializerFactory.createSerializer(TraceRouteParams::class.java) }
        private val listType = object : TypeToken<List<TraceRouteParams>>() {}
        fun fromJson(json: String?): TraceRouteParams? {
            if (json == null) return null
            return serializer.parseObject(json) as TraceRouteParams
        }
    }

    fun toJsonString(): String = serializer.toJson(this)

    /**
     * Starts at TTL 5 and stops at 32, so up to 28 TTL values are tried, each with 3 probes.
     */
    object Default : TraceRouteParams {
        override val initialTtl: Int = 5
        override val maxTtl: Int = 32
        override val timeout: Int = 60
        override val probes: Int = 3
    }
}
