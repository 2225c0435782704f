package com.zalrobex.sdk.stats.view.throughput

import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputType
import com.zalrobex.utils.date.WeplanDate

/**
 * One point of a throughput chart: the value in Mbps, when, over which connection and which way.
 */
interface ThroughputEntry {
    val throughput: Float
    val connection: ConnectionStat
    val date: WeplanDate
    val type: ThroughputType
}
