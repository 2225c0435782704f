/*
 * Describes a throughput session's rate, byte and snapshot statistics, adds a derived per-snapshot
 * byte figure, and supplies an all-zero object for when no session data exists.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import kotlin.math.max

interface TrafficStats2: ThroughputSessionStats {

    val averageRate: Double
    val minRate: Double
    val minSnapshotCount: Int
    val maxRate: Double
    val standardRate: Double
    val maxSnapshotCount: Int

    val startDate: WeplanDate
    val endDate: WeplanDate
    val totalBytes: Long
    val sampleCount: Int
    val firstSnapshotTime: Long
    val lastSnapshotTime: Long

    /**
     * Uses integer division with a floor of one: 1000 bytes over 3 snapshots gives 333, and with 0
     * snapshots the full total is returned instead of dividing by zero.
     */
    val bytesPerSnapshot: Long get() = totalBytes / max(1, snapshotCount)

    object EmptyTrafficStats: TrafficStats2 {
        override val averageRate: Double = 0.0
        override val minRate: Double = 0.0
        override val minSnapshotCount: Int = 0
        override val maxRate: Double = 0.0
        override val standardRate: Double = 0.0
        override val maxSnapshotCount: Int = 0
        // These getters build a new WeplanDate(0) on each read, while the other values are stored
        // once.
        override val startDate: WeplanDate get() = WeplanDate(0)
        override val endDate: WeplanDate get() = WeplanDate(0)
        override val totalBytes: Long = 0
        override val sampleCount: Int = 0
        override val firstSnapshotTime: Long = 0
        override val lastSnapshotTime: Long = 0
        override val averageBytes: Double = 0.0
        override val maxBytes: Long = 0
        override val medianBytes: Double = 0.0
        override val minBytes: Long = 0
        override val snapshotCount: Int = 0
        override val standardDeviationBytes: Double = 0.0
        override val sumBytes: Long = 0
    }

}
