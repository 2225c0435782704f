package com.zalrobex.weplansdk;

/**
 * Ping attempt and failure counts, the exit value, and jitter and latency summaries.
 */
public interface PingStats {

    int getCount();

    int getFailureCount();

    ConnectionCode getExitValue();

    ConnectionTestResult.TestStats.JitterInfo getJitter();

    ConnectionTestResult.TestStats.LatencyInfo getLatency();
}
