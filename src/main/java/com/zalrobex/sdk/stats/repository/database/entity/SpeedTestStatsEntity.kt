/*
 * Stores one speed-test result as a mutable entity that is also its own read-only SpeedTestStat.
 * `bind` passes the date to `init`, then copies all nine measurement values into the `local*`
 * fields, which the overridden getters return unchanged.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat

internal class SpeedTestStatsEntity : BaseEntity<SpeedTestStat>(),
    SpeedTestStat {

    /**
     * String keys for the stored values. DOWNLOAD and UPLOAD correspond to the
     * `downloadThroughput` and `uploadThroughput` properties. Nothing in this class reads them.
     */
    object Field {
        const val SERVER = "server"
        const val LATENCY = "latency"
        const val JITTER = "jitter"
        const val PING_SUCCESS = "ping_success"
        const val PING_TOTAL = "ping_total"
        const val DOWNLOAD = "download"
        const val UPLOAD = "upload"
        const val CONNECTION = "connection"
        const val COVERAGE = "coverage"
    }

    var localServer: String = ""
    /**
     * Latency, jitter and both throughputs are nullable, so a missing measurement stays null and
     * is not turned into zero. The ping counts instead default to 0.
     */
    var localLatency: Double? = null
    var localJitter: Double? = null
    var localPingSuccess: Int = 0
    var localPingTotal: Int = 0
    var localDownload: Double? = null
    var localUpload: Double? = null
    var localConnection: ConnectionStat = ConnectionStat.UNKNOWN
    var localCoverage: CoverageStat = CoverageStat.COVERAGE_UNKNOWN

    override val server: String get() = localServer
    override val latency: Double? get() = localLatency
    override val jitter: Double? get() = localJitter
    override val pingSuccess: Int get() = localPingSuccess
    override val pingTotal: Int get() = localPingTotal
    override val downloadThroughput: Double? get() = localDownload
    override val uploadThroughput: Double? get() = localUpload
    override val connection: ConnectionStat get() = localConnection
    override val coverage: CoverageStat get() = localCoverage

    override
    /**
     * Every field is assigned unconditionally, nulls included. Rebinding therefore fully replaces
     * an earlier result, with no values carried over.
     */
    fun bind(data: SpeedTestStat) {
        init(data.date)
        this.localConnection = data.connection
        this.localCoverage = data.coverage
        this.localServer = data.server
        this.localLatency = data.latency
        this.localJitter = data.jitter
        // Both counts are copied as given. Nothing here checks that `pingSuccess` is at most
        // `pingTotal`.
        this.localPingSuccess = data.pingSuccess
        this.localPingTotal = data.pingTotal
        this.localDownload = data.downloadThroughput
        this.localUpload = data.uploadThroughput
    }
}
