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
                override fun getAverageBytes(): DataConsumption {
                    // If averageBytes, medianBytes and standardDeviationBytes are floating point,
                    // toLong() truncates toward zero, so 1500.9 becomes 1500.
                    return DataConsumption.get(averageBytes.toLong())
                }

                override fun getMaxBytes(): DataConsumption {
                    return DataConsumption.get(maxBytes)
                }

                override fun getMedianBytes(): DataConsumption {
                    return DataConsumption.get(medianBytes.toLong())
                }

                override fun getMinBytes(): DataConsumption {
                    return DataConsumption.get(minBytes)
                }

                override fun getSnapshotCount(): Int = snapshotCount

                override fun getStandardDeviationBytes(): DataConsumption {
                    return DataConsumption.get(standardDeviationBytes.toLong())
                }

                override fun getSumBytes(): DataConsumption {
                    return DataConsumption.get(sumBytes)
                }
            }
        }
    }
}
