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
}
