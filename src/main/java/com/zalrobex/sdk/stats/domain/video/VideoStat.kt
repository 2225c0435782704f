/*
 * One video playback as a stat. It records times for start, buffering, playing and load, the bytes
 * loaded, dropped frames, the end reason and the device context. bitRateEstimated derives bits per
 * second from loadBytes and loadMillis.
 */
package com.zalrobex.sdk.stats.domain.video

import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.utils.date.WeplanDate

interface VideoStat {
    val date: WeplanDate
    val videoInfo: VideoInfoStat
    val startMillis: Long
    val bufferingMillis: Long
    val bufferingCounter: Int
    val playingMillis: Long
    /**
     * Used with loadMillis to estimate the bit rate; a load time of zero makes the estimate 0.
     */
    val loadBytes: Long
    val loadMillis: Long
    val bufferEndMillis: Long
    val droppedFrames: Int
    val endReason: String
    val coverage: CoverageStat
    val connection: ConnectionStat
    val mobility: MobilityStat
    val callStatus: CallStatusStat
    val screenStatus: ScreenStat

    /**
     * Bits per second over the load, e.g. 32768 bytes in 1000 ms gives 262144; 0 without a load
     * time.
     */
    val bitRateEstimated: Long
        get() = if (loadMillis > 0) loadBytes * 8 * 1000 / loadMillis else 0L
}
