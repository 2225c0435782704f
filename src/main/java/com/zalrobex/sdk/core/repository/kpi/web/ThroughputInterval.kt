/*
 * Holds the best-throughput interval found among resource samples. The average is scaled from
 * bytes per millisecond to bits per second once, at construction.
 */
package com.zalrobex.sdk.core.repository.kpi.web

import com.zalrobex.weplansdk.TransferMetrics

class ThroughputInterval(
    count: Int,
    errors: Int,
    average: Double,
    bytes: Long,
    durationMillis: Double
) : TransferMetrics {
    override val count = count
    /**
     * For example, 125 bytes per millisecond gives 125 × 1000 × 8 = 1,000,000 bits per second.
     */
    override val average: Double = average * 1000 * 8 // Bytes per millisecond to bits per second
    override val errors: Int = errors
    override val bytes: Long = bytes
    override val durationMillis = durationMillis
}
