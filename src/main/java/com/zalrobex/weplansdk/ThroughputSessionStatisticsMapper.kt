package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputSessionStatisticsStat

abstract class ThroughputSessionStatisticsMapper {
    companion object {
        /**
         * Each getter reads the receiver's property when it is called, not when the view is
         * created.
         */
        fun ThroughputSessionStats.toStatistics(): ThroughputSessionStatisticsStat {
            return object : ThroughputSessionStatisticsStat {
                override val averageBytes: DataConsumption get() {
                    // If averageBytes, medianBytes and standardDeviationBytes are floating point,
                    // toLong() truncates toward zero, so 1500.9 becomes 1500.
                    return DataConsumption.get(this@toStatistics.averageBytes.toLong())
                }

                override val maxBytes: DataConsumption get() {
                    return DataConsumption.get(this@toStatistics.maxBytes)
                }

                override val medianBytes: DataConsumption get() {
                    return DataConsumption.get(this@toStatistics.medianBytes.toLong())
                }

                override val minBytes: DataConsumption get() {
                    return DataConsumption.get(this@toStatistics.minBytes)
                }

                override val snapshotCount: Int get() = this@toStatistics.snapshotCount

                override val standardDeviationBytes: DataConsumption get() {
                    return DataConsumption.get(this@toStatistics.standardDeviationBytes.toLong())
                }

                override val sumBytes: DataConsumption get() {
                    return DataConsumption.get(this@toStatistics.sumBytes)
                }
            }
        }
    }
}
