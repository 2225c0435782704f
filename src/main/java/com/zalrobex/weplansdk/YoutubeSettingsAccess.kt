package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.settings.YoutubeKpiSettings
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.settings.YoutubeSettings

/**
 * Getter-style access to the YouTube settings: the video and the result settings come from the
 * custom KPI settings (kpi_youtube_custom), the playback parameters from params.
 */
fun YoutubeSettings.getVideoId(): String? = kpiSettings.videoId

fun YoutubeSettings.getParams(): YoutubeParams = params

fun YoutubeSettings.getResultSettings(): YoutubeKpiSettings = kpiSettings

/**
 * The nullable host settings as the host YouTube test reads them: the video to load (none when no
 * settings arrived) and the playback parameters (the defaults when none arrived).
 */
fun YoutubeSettings?.getUrl(): String? = this?.getVideoId()

@get:JvmName("paramsOrDefault")
val YoutubeSettings?.params: YoutubeParams
    get() = this?.getParams() ?: YoutubeParams.Default
