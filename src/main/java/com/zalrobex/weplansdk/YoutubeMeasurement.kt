/*
 * Describes a video playback measurement whose estimated byte use is the start plus end connection
 * bytes of its result.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeResult

interface YoutubeMeasurement: TriggerSnapshot, HostTestResult, ConnectionStats {
    val idVideo: String?
    val result: YoutubeResult?
    val error: PlayerErrorCode?
    val params: YoutubeParams

    override val genBytesUsedEstimated: Long
        get() = getTotalBytes()

    /**
     * A missing result or connection adds 0. For example, start 1000 and end null give 1000.
     */
    fun getTotalBytes(): Long {
        return (this.result?.startConnection?.sumBytes ?: 0L) +
                (this.result?.endConnection?.sumBytes ?: 0L)
    }
}
