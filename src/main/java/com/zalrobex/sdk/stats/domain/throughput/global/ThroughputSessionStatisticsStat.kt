/*
 * Summary statistics of byte counts across a session's snapshots (sum, average, min, max, standard
 * deviation and median), along with the number of snapshots.
 */
package com.zalrobex.sdk.stats.domain.throughput.global

import com.zalrobex.sdk.stats.domain.model.DataConsumption

interface ThroughputSessionStatisticsStat {
    val sumBytes: DataConsumption
    val averageBytes: DataConsumption
    val minBytes: DataConsumption
    val maxBytes: DataConsumption
    val standardDeviationBytes: DataConsumption
    val medianBytes: DataConsumption
    val snapshotCount: Int
}
