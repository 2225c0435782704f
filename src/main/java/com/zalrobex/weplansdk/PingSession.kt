package com.zalrobex.weplansdk

interface PingSession : TriggerSnapshot, ConnectionStats, HostTestResult {
    val destination: String
    val ipVersion: IpVersion
    val network: NetworkInfo2
    val pingInfo: ConnectionTestResult
    val pingParams: SampleStats

    /**
     * Adds up ttl over every entry in pingInfo.results; an empty list gives 0.
     */
    fun getTotalLatency(): Long {
        return this.pingInfo.results.fold(0L) { total, response -> total + response.ttl }
    }

    /**
     * The bytes the ping moved: the ttl sum above (ttl holds each reply's bytes).
     */
    override val genBytesUsedEstimated: Long
        get() = getTotalLatency()

}
