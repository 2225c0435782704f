/*
 * Adapts a PingSession into a PingStat view. parse and toPingStat wrap the session, together with
 * its pingInfo, in PingStatImpl. The getters of PingStatImpl read through to those two objects on
 * every access. They substitute defaults for missing values and map the session's state to stat
 * types through the to…Stat conversions. Latency, packet and jitter figures are exposed through
 * StatsImpl, which is built on each read of stats when pingInfo carries them.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.sdk.stats.domain.ping.PingStat
import com.zalrobex.utils.date.WeplanDate

internal class PingStatConverter : ModelStatConverter<Any, Any?> {

    /**
     * Declares PingSession as the only source type that parse accepts.
     */
    override fun getFromClazz(): Class<*> = PingSession::class.java

    override fun parse(from: Any): Any? {
        // The cast throws ClassCastException for anything that is not a PingSession.
        return toPingStat(from as PingSession)
    }

    fun toPingStat(from: PingSession): PingStat {
        return PingStatImpl(
            pingInfo = from.pingInfo,
            session = from
        )
    }

    /**
     * Null test stats give null stats; otherwise they are wrapped without copying.
     */
    private fun ConnectionTestResult.TestStats?.toStatsOrNull(): PingStat.Stats? {
        return this?.let { StatsImpl(it) }
    }

    /**
     * Declared inner so that its getters can call the converter's private toStatsOrNull extension.
     */
    private inner class PingStatImpl(
        private val pingInfo: ConnectionTestResult,
        private val session: PingSession
    ) : PingStat {
        override val date: WeplanDate
            get() = session.date
        override val error: String?
            get() = pingInfo.error
        /**
         * A null ip or url is reported as an empty string.
         */
        override val ip: String
            get() = pingInfo.ip.orEmpty()
        override val url: String
            get() = pingInfo.url.orEmpty()
        override val count: Int
            get() = pingInfo.count
        override val interval: TimeDuration
            get() = TimeDuration.get(pingInfo.interval)
        /**
         * A missing exit value is reported as -1.
         */
        override val exitValue: Int
            get() = pingInfo.exitValue?.value ?: -1

        /**
         * A new StatsImpl is built on each read, or null when pingInfo has no stats.
         */
        override val stats: PingStat.Stats?
            get() = pingInfo.stats.toStatsOrNull()

        /**
         * This and the following getters convert the session's current state on each read rather
         * than once at wrapping.
         */
        override val callStatus: CallStatusStat
            get() = session.callStatus.toCallStatusStat()

        override val coverage: CoverageStat
            get() = session.network.toCoverageStat()

        override val screenStatus: ScreenStat
            get() = session.screenState.toScreenStat()

        override val connection: ConnectionStat
            get() = session.connection.toConnectionStat()

        override val mobility: MobilityStat
            get() = session.mobility.toMobilityStat()

        override val ipVersion: Int
            get() = session.ipVersion.version
    }

    /**
     * Each read of latencyInfo, packetInfo or jitter builds a new wrapper over the same testStats. A
     * missing block reports 0 for each of its fields.
     */
    private class StatsImpl(private val testStats: ConnectionTestResult.TestStats): PingStat.Stats {
        override val latencyInfo: PingStat.Stats.Latency
            get() = LatencyStats(testStats)
        override val packetInfo: PingStat.Stats.Packet
            get() = PacketStats(testStats)
        override val jitter: PingStat.Stats.Jitter
            get() = JitterStats(testStats)

        private class LatencyStats(private val testStats: ConnectionTestResult.TestStats): PingStat.Stats.Latency {
            override val avg: Double
                get() = testStats.latencyInfo?.avg ?: 0.0
            override val min: Double
                get() = testStats.latencyInfo?.min ?: 0.0
            override val max: Double
                get() = testStats.latencyInfo?.max ?: 0.0
            override val mDev: Double
                get() = testStats.latencyInfo?.mDev ?: 0.0
        }

        private class PacketStats(private val testStats: ConnectionTestResult.TestStats): PingStat.Stats.Packet {
            override val received: Int
                get() = testStats.packetInfo?.received ?: 0
            override val transmitted: Int
                get() = testStats.packetInfo?.transmitted ?: 0
            override val loss: Double
                get() = testStats.packetInfo?.loss ?: 0.0
            override val time: Int
                get() = testStats.packetInfo?.time ?: 0
        }

        private class JitterStats(private val testStats: ConnectionTestResult.TestStats): PingStat.Stats.Jitter {
            override val max: Double
                get() = testStats.jitter?.max ?: 0.0
            override val min: Double
                get() = testStats.jitter?.min ?: 0.0
            override val avg: Double
                get() = testStats.jitter?.avg ?: 0.0
        }
    }
}
