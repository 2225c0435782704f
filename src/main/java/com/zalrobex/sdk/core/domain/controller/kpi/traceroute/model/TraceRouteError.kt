/*
 * Describes a traceroute failure. It converts to and from JSON through one lazily built converter
 * that every instance shares, and Defaults gives code -1 with an empty reason.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model

import com.zalrobex.weplansdk.JsonConverter
import com.zalrobex.weplansdk.SerializerFactory

/**
 * Why a traceroute gave no result: the library's error code and its reason.
 */
interface TraceRouteError {
    val code: Int
    val reason: String

    fun toJsonString(): String = serializer.toJson(this)

    object Defaults : TraceRouteError {
        override val code: Int = -1
        override val reason: String = ""
    }

    companion object {
        private val serializer: JsonConverter<TraceRouteError> by lazy {
            SerializerFactory.createSerializer(TraceRouteError::class.java)
        }

        fun fromJson(json: String): TraceRouteError? = serializer.parseObject(json)
    }
}
