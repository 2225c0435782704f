/*
 * Carries video playback parameters: frame rate, start offset, volume and frame size, defaulting
 * to 1920 by 1080 at 30 fps. JSON conversion goes both ways through one serializer created on
 * first use.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.youtube.model

import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.reflect.TypeToken

interface YoutubeParams {

    val fps: Int
    val startSecond: Int
    val volume: Int
    val height: Int
    val width: Int

    /**
     * Reaches the companion's private serializer, which is declared further down; declaration
     * order inside the body does not matter.
     */
    fun toJsonString(): String = serializer.toJson(this)

    object Default : YoutubeParams {
        override val fps: Int = 30
        override val startSecond: Int = 0
        override val volume: Int = 100
        override val height: Int = 1080
        override val width: Int = 1920
    }

    companion object {
        private val serializer by lazy { SerializerFactory.createSerializer(YoutubeParams::class.java) }
        private val listType = object : TypeToken<List<YoutubeParams>>() {}
        fun fromJson(json: String?): YoutubeParams? {
            if (json == null) return null
            return serializer.parseObject(json) as YoutubeParams
        }
    }
}
