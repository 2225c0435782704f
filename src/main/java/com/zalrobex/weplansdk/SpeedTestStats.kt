package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * Statistics of the traffic samples of one speed-test transfer (ThroughputSamples): the byte
 * figures of ThroughputSessionStats plus the 5th/25th/75th/95th percentiles, the sample counts, the
 * leading and trailing zero-sample counts and the dates of the first and last samples.
 */
interface SpeedTestStats : ThroughputSessionStats {
    val startDate: WeplanDate
    val endDate: WeplanDate
    val totalBytes: Long
    val sampleCount: Int
    val firstSnapshotTime: Long
    val lastSnapshotTime: Long
    val percentile5Bytes: Double
    val percentile25Bytes: Double
    val percentile75Bytes: Double
    val percentile95Bytes: Double
    val maxSnapshotCount: Int
    val minSnapshotCount: Int
}
