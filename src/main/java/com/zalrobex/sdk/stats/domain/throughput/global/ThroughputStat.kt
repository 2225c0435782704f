/*
 * A throughput measurement over a duration, with its device context and session statistics.
 * throughput derives megabits per second from dataConsumption and duration, and throughputReadable
 * formats that value for display.
 */
package com.zalrobex.sdk.stats.domain.throughput.global

import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

interface ThroughputStat {
    val date: WeplanDate
    val mobility: MobilityStat
    val coverage: CoverageStat
    val connection: ConnectionStat
    val type: ThroughputType
    val duration: TimeDuration
    val dataConsumption: DataConsumption
    val isWifiDataAvailable: Boolean
    val isCellDataAvailable: Boolean
    val sessionStats: ThroughputSessionStatisticsStat

    /**
     * Bytes over the duration in megabits per second, e.g. 1250000 bytes in 1000 ms gives 10.0;
     * 0.0 for a zero duration.
     */
    val throughput: Double
        get() {
            // Dividing by 1000.0 keeps the fraction of a second, so 500 ms gives 0.5 seconds
            // rather than 0.
            val seconds = duration.millis / 1000.0
            return if (seconds > 0) dataConsumption.bytes * 8 / seconds / 1000000.0 else 0.0
        }

    /**
     * Formats with two decimals, so 10.0 becomes "10.00 Mbps". String.format uses the default
     * locale, so the decimal separator may be a comma.
     */
    val throughputReadable: String
        get() = String.format("%.2f Mbps", throughput)
}
