package com.zalrobex.weplansdk

/**
 * Ping attempt and success counts, the exit value, and jitter and latency summaries.
 */
interface PingStats {

    val count: Int

    val success: Int

    /**
     * The responses received, the same count as success.
     */
    val received: Int
        get() = success

    val exitValue: ConnectionCode

    val jitter: ConnectionTestResult.TestStats.JitterInfo

    val latency: ConnectionTestResult.TestStats.LatencyInfo
}
