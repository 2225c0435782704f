package com.zalrobex.sdk.core.domain.controller.kpi.youtube.settings

import com.zalrobex.weplansdk.SerializerFactory

/**
 * YouTube KPI settings as the remote config's kpi_youtube_custom key carries them.
 */
interface YoutubeKpiSettings {

    companion object {
        private val serializer by lazy { SerializerFactory.createSerializer(YoutubeKpiSettings::class.java) }

        fun fromJson(json: String?): YoutubeKpiSettings? {
            if (json == null) return null
            return serializer.parseObject(json) as YoutubeKpiSettings
        }
    }

    /**
     * The video the YouTube test plays ("videoId"); the default names none.
     */
    val videoId: String?
        get() = null

    /**
     * Whether the result keeps the snapshots of its start and end connection stats.
     */
    fun keepStartSnapshots(): Boolean = true

    fun keepEndSnapshots(): Boolean = true

    object Default : YoutubeKpiSettings
}
