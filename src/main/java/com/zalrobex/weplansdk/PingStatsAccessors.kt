package com.zalrobex.weplansdk

/**
 * The getter forms the speed-test ping callers read PingStats through; success is the count of
 * replies received.
 */
fun PingStats.getLatency(): ConnectionTestResult.TestStats.LatencyInfo = latency

fun PingStats.getJitter(): ConnectionTestResult.TestStats.JitterInfo = jitter

fun PingStats.getCount(): Int = count

fun PingStats.getReceivedCount(): Int = success
