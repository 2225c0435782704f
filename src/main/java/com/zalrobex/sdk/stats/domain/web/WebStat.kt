/*
 * Describes one measured web page load: its URL and date, the durations of each loading phase,
 * transfer size and throughput, an optional error, the connection and coverage context, and an
 * optional snapshot image with its width and height.
 */
package com.zalrobex.sdk.stats.domain.web

import android.graphics.Bitmap
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.utils.date.WeplanDate

interface WebStat {
    val url: String
    val date: WeplanDate
    /**
     * Defaults to the sum of all ten phase durations, including response even though it is
     * declared apart from the others; implementers may override it.
     */
    val totalTime: Long
        get() = redirect + appCache + dns + tcp + request + response +
                unload + processing + domContentLoaded + load
    val response: Long
    val transferSizeBytes: Long
    val errorCode: Int?
    val errorDescription: String?
    val connectionStat: ConnectionStat
    val coverageStat: CoverageStat
    val snapshot: Bitmap?

    val redirect: Long
    val appCache: Long
    val dns: Long
    val tcp: Long
    val request: Long
    val unload: Long
    val processing: Long
    val domContentLoaded: Long
    val load: Long

    val throughputMbps: Double
    val width: Int
    val height: Int
}
