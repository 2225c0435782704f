/*
 * Holds the traceroute KPI on/off switch, hop limit, host list and upload flag. The companion
 * reads an instance from JSON, and Default gives fixed values to use when no settings exist.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings

import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.reflect.TypeToken

interface TraceRouteKpiSettings {
    val isEnabled: Boolean
    val maxHops: Int
    val hosts: List<String>
    val isUploadEnabled: Boolean

    companion object {
        /**
         * Built on the first fromJson call rather than when the interface is loaded, so files that
         * never parse settings never create it.
         */
        private val serializer by lazy { SerializerFactory.createSerializer(TraceRouteKpiSettings::class.java) }
        private val listType = object : TypeToken<List<TraceRouteKpiSettings>>() {}
        fun fromJson(json: String?): TraceRouteKpiSettings? {
            if (json == null) return null
            return serializer.parseObject(json) as TraceRouteKpiSettings
        }
    }

    object Default : TraceRouteKpiSettings {
        override val isEnabled: Boolean = false
        override val maxHops: Int = 20
        override val hosts: List<String> = listOf("")
        override val isUploadEnabled = true
    }
}
