/*
 * Wraps ThroughputSessionStats in a ThroughputSessionStatisticsStat view. Each byte figure becomes
 * a DataConsumption, and snapshotCount passes through unchanged.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputSessionStatisticsStat

abstract class ThroughputSessionStatisticsMapper {
    companion object {
        /**
         * Each getter reads the stats property when it is called, not when the view is
         * created.
         */
        fun toStatistics(stats: ThroughputSessionStats): ThroughputSessionStatisticsStat {
            return object : ThroughputSessionStatisticsStat {
                override val averageBytes: DataConsumption get() {
                    // Average, median and standard deviation go through toLong() first, while min,
                    // max and sum are passed as they are. For a floating value, toLong() truncates
                    // toward zero, so 1023.9 becomes 1023.
                    return DataConsumption.get(stats.averageBytes.toLong())
                }

                override val maxBytes: DataConsumption get() {
                    return DataConsumption.get(stats.maxBytes)
                }

                override val medianBytes: DataConsumption get() {
                    return DataConsumption.get(stats.medianBytes.toLong())
                }

                override val minBytes: DataConsumption get() {
                    return DataConsumption.get(stats.minBytes)
                }

                /**
                 * DataConsumption.get runs on every read of the other getters; only this count is
                 * returned without wrapping.
                 */
                override val snapshotCount: Int get() = stats.snapshotCount

                override val standardDeviationBytes: DataConsumption get() {
                    return DataConsumption.get(stats.standardDeviationBytes.toLong())
                }

                override val sumBytes: DataConsumption get() {
                    return DataConsumption.get(stats.sumBytes)
                }
            }
        }
    }
}
