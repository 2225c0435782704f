/*
 * The result of one speed test against a server. Latency, jitter and both throughputs are
 * nullable. Ping success and ping total are plain counts. Connection and coverage describe the
 * context.
 */
package com.zalrobex.sdk.stats.domain.throughput.speedtest

import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.utils.date.WeplanDate

interface SpeedTestStat {
    val date: WeplanDate
    val server: String
    val latency: Double?
    val jitter: Double?
    val pingSuccess: Int
    val pingTotal: Int
    val downloadThroughput: Double?
    val uploadThroughput: Double?
    val connection: ConnectionStat
    val coverage: CoverageStat
}
