package com.zalrobex.sdk.stats.repository.database.serializer

import G5.h_2
import G5.i_2
import G5.j_2
import G5.m_2
import G5.p_2
import G5.q_2

import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputSessionStatisticsStat

import java.lang.reflect.Type

/**
 * Each byte statistic is written as a raw byte count under a short key, with the snapshot count
 * alongside.
 */
class ThroughputSessionStatisticsStatsSerializer: q_2<ThroughputSessionStatisticsStat>,
    i_2<ThroughputSessionStatisticsStat> {

    companion object {
        /**
         * These keys must match what serialize writes. Renaming one breaks reading objects written
         * under the old name.
         */
        private const val SUM = "sum"
        private const val AVERAGE = "avg"
        private const val MIN = "min"
        private const val MAX = "max"
        private const val SDEV = "sdev"
        private const val MEDIAN = "median"
        private const val COUNT = "count"
    }

    override fun serialize(
        src: ThroughputSessionStatisticsStat?,
        type: Type?,
        context: p_2?
    ): j_2? {
        return when (src) {
            null -> null
            else -> {
                m_2().apply {
                    B(SUM, src.sumBytes.bytes)
                    B(AVERAGE, src.averageBytes.bytes)
                    B(MIN, src.minBytes.bytes)
                    B(MAX, src.maxBytes.bytes)
                    B(SDEV, src.standardDeviationBytes.bytes)
                    B(MEDIAN, src.medianBytes.bytes)
                    // The snapshot count is the only Int field; every other key holds a Long byte
                    // count.
                    B(COUNT, src.snapshotCount)
                }
            }
        }
    }

    override fun deserialize(
        json: j_2?,
        type: Type?,
        context: h_2?
    ): ThroughputSessionStatisticsStat? {
        return when (json) {
            null -> null
            else -> {
                // A non-object element fails this cast instead of giving null.
                DeserializeThroughputStatsSession(json as m_2)
            }
        }
    }

    /**
     * All seven keys are read once, when this object is built. The getters only wrap the stored
     * longs with DataConsumption.get on each access.
     */
    class DeserializeThroughputStatsSession(json: m_2) : ThroughputSessionStatisticsStat {

        private val sum: Long = json.F(SUM).s()
        private val average: Long = json.F(AVERAGE).s()
        private val min: Long = json.F(MIN).s()
        private val max: Long = json.F(MAX).s()
        private val sdev: Long = json.F(SDEV).s()
        private val median: Long = json.F(MEDIAN).s()
        private val count: Int = json.F(COUNT).j()

        override val sumBytes: DataConsumption get() = DataConsumption.get(sum)
        override val averageBytes: DataConsumption get() = DataConsumption.get(average)
        override val minBytes: DataConsumption get() = DataConsumption.get(min)
        override val maxBytes: DataConsumption get() = DataConsumption.get(max)
        override val standardDeviationBytes: DataConsumption get() = DataConsumption.get(sdev)
        override val medianBytes: DataConsumption get() = DataConsumption.get(median)
        override val snapshotCount: Int get() = count

    }

}
