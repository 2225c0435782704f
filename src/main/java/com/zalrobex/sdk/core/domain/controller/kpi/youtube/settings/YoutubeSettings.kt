/*
 * Pairs the YouTube KPI settings with the playback parameters so both are read and written as one
 * JSON object, through one converter built on first use.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.youtube.settings

import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams
import com.zalrobex.weplansdk.SerializerFactory

/**
 * YouTube KPI settings and playback parameters, read and written as one object.
 */
interface YoutubeSettings {
    val kpiSettings: YoutubeKpiSettings
    val params: YoutubeParams

    companion object {
        private val serializer by lazy { SerializerFactory.createSerializer(YoutubeSettings::class.java) }

        /**
         * A null string returns null before the converter is built; otherwise the parsed value is
         * cast to YoutubeSettings.
         */
        fun fromJson(json: String?): YoutubeSettings? {
            if (json == null) return null
            return serializer.parseObject(json) as YoutubeSettings
        }
    }

    fun toJsonString(): String = serializer.toJson(this)

    /**
     * Fallback made of the default KPI settings and the default parameters.
     */
    object Default : YoutubeSettings {
        override val kpiSettings: YoutubeKpiSettings = YoutubeKpiSettings.Default
        override val params: YoutubeParams = YoutubeParams.Default
    }
}
