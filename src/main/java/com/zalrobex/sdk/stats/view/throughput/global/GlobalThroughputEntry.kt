package com.zalrobex.sdk.stats.view.throughput.global

import android.graphics.drawable.Drawable
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputType
import com.zalrobex.utils.date.WeplanDate

/**
 * One bubble of the global throughput chart: its size is the number of snapshots, its logo the
 * app that used the data.
 */
interface GlobalThroughputEntry {
    val throughput: Float
    val date: WeplanDate
    val type: ThroughputType
    val consumption: DataConsumption
    val snapshots: Long
    val connection: ConnectionStat
    val logo: Drawable?
}
