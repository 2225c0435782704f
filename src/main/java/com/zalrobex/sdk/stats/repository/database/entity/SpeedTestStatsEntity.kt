package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat

/**
 * Latency, jitter and both throughputs may be null. bind copies nulls as they are rather than
 * turning them into zero.
 */
internal class SpeedTestStatsEntity : BaseEntity<SpeedTestStat>(),
    SpeedTestStat {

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
    var localLatency: Double? = null
    var localJitter: Double? = null
    var localPingSuccess: Int = 0
    var localPingTotal: Int = 0
    var localDownload: Double? = null
    var localUpload: Double? = null
    var localConnection: ConnectionStat = ConnectionStat.UNKNOWN
    var localCoverage: CoverageStat = CoverageStat.COVERAGE_UNKNOWN

    override fun getServer(): String = localServer
    override fun getLatency(): Double? = localLatency
    override fun getJitter(): Double? = localJitter
    override fun getPingSuccess(): Int = localPingSuccess
    override fun getPingTotal(): Int = localPingTotal
    override fun getDownloadThroughput(): Double? = localDownload
    override fun getUploadThroughput(): Double? = localUpload
    override fun getConnection(): ConnectionStat = localConnection
    override fun getCoverage(): CoverageStat = localCoverage

    override
    fun bind(data: SpeedTestStat) {
        // Date first, then a straight copy of every field. The ping counts are taken as given,
        // with no check that success is at most total.
        init(data.getDate())
        this.localConnection = data.getConnection()
        this.localCoverage = data.getCoverage()
        this.localServer = data.getServer()
        this.localLatency = data.getLatency()
        this.localJitter = data.getJitter()
        this.localPingSuccess = data.getPingSuccess()
        this.localPingTotal = data.getPingTotal()
        this.localDownload = data.getDownloadThroughput()
        this.localUpload = data.getUploadThroughput()
    }
}
