/*
 * Stores one ping measurement as a mutable entity that also serves as its own read-only PingStat
 * view. `bind` copies a PingStat into the `local*` fields, and each overridden property reads back
 * the matching field. Packet, latency and jitter figures are kept in three nested holder classes
 * and exposed together through `stats`. Since `bind` starts from `init(data.date)`, the date is
 * handed to the base entity before any field is copied.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.sdk.stats.domain.ping.PingStat

internal class PingStatEntity : BaseEntity<PingStat>(), PingStat {

    /**
     * String keys, one per stored property. The three latency-stat holders are spread over several
     * keys each. Nothing in this class reads them.
     */
    object Field {
        const val URL = "url"
        const val IP = "ip"
        const val IP_VERSION = "ip_version"
        const val INTERVAL = "interval"
        const val COUNT = "count"
        const val PACKET_TRANSMITTED = "packet_transmitted"
        const val PACKET_RECEIVED = "packet_received"
        const val PACKET_LOSS = "packet_loss"
        const val PACKET_TIME = "packet_time"
        const val LATENCY_MIN = "latency_min"
        const val LATENCY_MAX = "latency_max"
        const val LATENCY_AVG = "latency_avg"
        const val LATENCY_MDEV = "latency_mdev"
        const val JITTER_MIN = "jitter_min"
        const val JITTER_MAX = "jitter_max"
        const val JITTER_AVG = "jitter_avg"
        const val CONNECTION = "connection"
        const val COVERAGE = "coverage"
        const val CALL_STATUS = "call_status"
        const val SCREEN_STATUS = "screen"
        const val MOBILITY_STATUS = "mobility"
        const val EXIT_VALUE = "exit_value"
        const val ERROR = "error"
    }

    /**
     * Until `bind` runs, these defaults are what the PingStat getters return: empty URL and IP, IP
     * version 4, zero interval and count, UNKNOWN states, exit value -1 and no error.
     */
    var localUrl: String = ""
    var localIp: String = ""
    var localIpVersion: Int = 4
    var localInterval: TimeDuration = TimeDuration.get(0L)
    var localCount: Int = 0

    var localPacketStat: PacketStat = PacketStat()
    var localLatencyStat: LatencyStat = LatencyStat()
    var localJitterStat: JitterStat = JitterStat()
    var localConnection: ConnectionStat = ConnectionStat.UNKNOWN
    var localCoverage: CoverageStat = CoverageStat.COVERAGE_UNKNOWN
    var localCallStatus: CallStatusStat = CallStatusStat.Unknown
    var localScreenStatus: ScreenStat = ScreenStat.Unknown
    var localMobility: MobilityStat = MobilityStat.UNKNOWN
    var localExitValue: Int = -1
    var localError: String? = null

    override val url: String get() = localUrl
    override val ip: String get() = localIp
    override val ipVersion: Int get() = localIpVersion
    override val interval: TimeDuration get() = localInterval
    override val count: Int get() = localCount
    /**
     * A new wrapper is built on every read, and it reads the current holder fields. If `bind`
     * later replaces the holders, a wrapper taken earlier sees the new values. This property never
     * returns null, even where the source's `stats` was null.
     */
    override val stats: PingStat.Stats get() = object : PingStat.Stats {
        override val packetInfo: PingStat.Stats.Packet get() = localPacketStat
        override val latencyInfo: PingStat.Stats.Latency get() = localLatencyStat
        override val jitter: PingStat.Stats.Jitter get() = localJitterStat
    }

    override val connection: ConnectionStat get() = localConnection
    override val coverage: CoverageStat get() = localCoverage
    override val callStatus: CallStatusStat get() = localCallStatus
    override val screenStatus: ScreenStat get() = localScreenStatus
    override val mobility: MobilityStat get() = localMobility
    override val exitValue: Int get() = localExitValue
    override val error: String? get() = localError

    override
    /**
     * Overwrites every field from `data`, with one exception. When `data.stats` is null, the
     * packet, latency and jitter holders keep their previous values, which are the zero defaults
     * on a fresh entity. Fresh holder instances are built rather than keeping the source's
     * objects.
     */
    fun bind(data: PingStat) {
        init(data.date)
        localUrl = data.url
        localIp = data.ip
        localIpVersion = data.ipVersion
        localInterval = data.interval
        localCount = data.count

        // Only `stats` is read null-safely. Its three parts are used as non-null, so the source
        // must supply all three whenever `stats` is present.
        data.stats?.let { stats ->
            stats.packetInfo.let {
                localPacketStat = PacketStat(
                    localTransmitted = it.transmitted,
                    localReceived = it.received,
                    localLoss = it.loss,
                    localTime = it.time
                )
            }

            stats.latencyInfo.let {
                localLatencyStat = LatencyStat(
                    localMin = it.min,
                    localMax = it.max,
                    localAvg = it.avg,
                    localMDev = it.mDev
                )
            }

            stats.jitter.let {
                localJitterStat = JitterStat(
                    localMin = it.min,
                    localMax = it.max,
                    localAvg = it.avg
                )
            }
        }
        localConnection = data.connection
        localCoverage = data.coverage
        localCallStatus = data.callStatus
        localScreenStatus = data.screenStatus
        localMobility = data.mobility
        localExitValue = data.exitValue

        // `error` may be null and is copied as is, so a rebind clears an earlier error.
        localError = data.error
    }

    /**
     * Because these are data classes, equality and `hashCode` compare the `local*` values. The
     * fields are `var`, so mutating a holder changes its hash.
     */
    data class JitterStat(
        var localMin: Double = 0.0,
        var localMax: Double = 0.0,
        var localAvg: Double = 0.0
    ) : PingStat.Stats.Jitter {
        override val min: Double get() = localMin
        override val max: Double get() = localMax
        override val avg: Double get() = localAvg
    }

    data class LatencyStat(
        var localMin: Double = 0.0,
        var localMax: Double = 0.0,
        var localAvg: Double = 0.0,
        var localMDev: Double = 0.0
    ) : PingStat.Stats.Latency {
        override val min: Double get() = localMin
        override val max: Double get() = localMax
        override val avg: Double get() = localAvg
        override val mDev: Double get() = localMDev
    }

    /**
     * `loss` is a Double, while the other packet counts are Int. The value is stored exactly as
     * the source reports it.
     */
    data class PacketStat(
        var localTransmitted: Int = 0,
        var localReceived: Int = 0,
        var localLoss: Double = 0.0,
        var localTime: Int = 0
    ) : PingStat.Stats.Packet {
        override val transmitted: Int get() = localTransmitted
        override val received: Int get() = localReceived
        override val loss: Double get() = localLoss
        override val time: Int get() = localTime
    }

}
