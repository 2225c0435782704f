package com.zalrobex.sdk.stats.resources.event.throughput

/**
 * Bytes in and out over a span of passive throughput.
 */
interface ThroughputSdk {
    fun getBytesIn(): Long
    fun getBytesOut(): Long
    fun getDurationMillis(): Long
}
