package com.zalrobex.weplansdk;

/**
 * Ping attempt and failure counts, the exit value, and jitter and latency summaries.
 */
public interface PingStats {

    int getCount();

    int getFailureCount();

    ConnectionCode getExitValue();

    ConnectionTestResult.Stats.JitterInfo getJitter();

    ConnectionTestResult.Stats.LatencyInfo getLatency();
}
