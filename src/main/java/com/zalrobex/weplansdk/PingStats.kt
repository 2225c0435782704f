package com.zalrobex.weplansdk

/**
 * Ping request and received counts, the exit value, and jitter and latency summaries.
 */
interface PingStats {

    val count: Int

    val received: Int

    val exitValue: ConnectionCode

    val jitter: ConnectionTestResult.TestStats.JitterInfo

    val latency: ConnectionTestResult.TestStats.LatencyInfo
}
