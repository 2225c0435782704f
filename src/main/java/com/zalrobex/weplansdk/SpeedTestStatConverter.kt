/*
 * Converts a SpeedTestSnapshot into a SpeedTestStat as a ModelStatConverter: getFromClazz names
 * the snapshot class, and parse casts its argument and wraps it. The wrapper holds the snapshot
 * and recomputes each stat on every read. It hands latency, jitter and throughput to the
 * converter's private helpers, which round to two decimals and convert to megabits per second.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat
import com.zalrobex.utils.date.WeplanDate
import java.util.Locale
import kotlin.math.max

class SpeedTestStatConverter: ModelStatConverter<Any, Any?> {

    override fun getFromClazz(): Class<*> = SpeedTestSnapshot::class.java

    /**
     * Any argument other than a SpeedTestSnapshot makes the cast throw ClassCastException.
     */
    override fun parse(any: Any): Any? = toSpeedTestStat(any as SpeedTestSnapshot)

    fun toSpeedTestStat(from: SpeedTestSnapshot): SpeedTestStat = SpeedTestStatImpl(from, this)

    class SpeedTestStatImpl(
        private val snapshot: SpeedTestSnapshot,
        private val converter: SpeedTestStatConverter
    ) : SpeedTestStat {
        override val connection: ConnectionStat get() = snapshot.connection.toConnectionStat()
        override val coverage: CoverageStat get() {
            val coverageStat = snapshot.serviceState.dataCoverage
            // Null when there is no cell environment or no primary cell; the type is passed on as
            // it is.
            val dataCellNetworkType = snapshot.cellEnvironment?.getPrimaryCell()?.getType()

            return coverageStat.toCoverageStatWithBand(dataCellNetworkType)
        }

        override val date: WeplanDate get() {
            return snapshot.date
        }

        override val server: String get() {
            return snapshot.testPoint.getServerName()
        }

        // pingTotal is the ICMP ping count and pingSuccess the number of results, both 0 without
        // ping info.
        override val pingTotal: Int get() {
            return snapshot.speedTest.pingIcmpInfo?.count ?: 0
        }

        override val pingSuccess: Int get() {
            return snapshot.speedTest.pingIcmpInfo?.results?.size ?: 0
        }

        override val latency: Double? get() {
            return snapshot.speedTest.pingIcmpInfo?.stats?.latencyInfo?.avg?.let {
                converter.roundTo(it)
            }
        }

        override val jitter: Double? get() {
            return snapshot.speedTest.pingIcmpInfo?.stats?.jitter?.avg?.let {
                converter.roundTo(it)
            }
        }

        override val downloadThroughput: Double? get() {
            return snapshot
                .speedTest
                .downloadResult
                ?.getThroughputSummary()
                ?.let {
                    converter.bytesToMbps(it.sumBytes, it.endDate.millis - it.startDate.millis)
                }
        }

        override val uploadThroughput: Double? get() {
            return snapshot
                .speedTest
                .uploadResult
                ?.getThroughputSummary()
                ?.let { converter.bytesToMbps(it.sumBytes, it.endDate.millis - it.startDate.millis) }
        }

    }

    // Bytes over a duration in milliseconds to megabits per second
    private fun bytesToMbps(bytes: Long, duration: Long): Double {
        val kilo = 1000.0
        // bytes × 8 / 1,000,000 over seconds: 5,000,000 bytes in 2000 ms give 4e10 / 1e6 / 2000 =
        // 20.0. A duration of zero or less is divided as 1 ms.
        return roundTo(bytes * 1000.0 * 8 / kilo / kilo / max(1L, duration))
    }

    private fun roundTo(value: Double, decimals: Int = 2): Double {
        // A -1.0 from a failure passes straight through as a latency, jitter or throughput value.
        return try {
            // Formatted in Locale.US, so the text parses back whatever digits the device locale
            // writes; 3.14159 becomes 3.14. Any failure returns -1.0.
            String.format(Locale.US, "%.${decimals}f", value).replace(",", ".").toDouble()
        } catch (e: Exception) {
            -1.0
        }
    }
}
