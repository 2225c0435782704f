/*
 * Combines the KPI settings and the probe parameters into one traceroute configuration, with JSON
 * reading and writing through a serializer created on first use. The destination property draws a
 * fresh random entry from the KPI host list on each read, so two reads can differ, and an empty
 * host list makes the read throw NoSuchElementException.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings

import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.reflect.TypeToken

interface TraceRouteSettings {
    val kpiSettings: TraceRouteKpiSettings

    // Picks a random host from the KPI settings on every access
    val destination: String
        get() = kpiSettings.hosts.random()

    val params: TraceRouteParams

    companion object {
        private val serializer by lazy { SerializerFactory.createSerializer(TraceRouteSettings::class.java) }
        private val listType = object : TypeToken<List<TraceRouteSettings>>() {}
        fun fromJson(json: String?): TraceRouteSettings? {
            if (json == null) return null
            return serializer.parseObject(json) as TraceRouteSettings
        }
    }

    fun toJsonString(): String = serializer.toJson(this)

    object Default : TraceRouteSettings {
        override val kpiSettings: TraceRouteKpiSettings = TraceRouteKpiSettings.Default
        // Default pairs the two Default objects, so its destination always comes from the default
        // host list.
        override val params: TraceRouteParams = TraceRouteParams.Default
    }
}
