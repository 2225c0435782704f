/*
 * Merges one traffic delta and one set of snapshot dimensions into a single reading. Usage stats
 * come through a clamping wrapper, and the remaining members come from the dimensions. Date and
 * cell environment are overridden here.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import kotlin.math.max

/**
 * Combines a traffic delta, with its negative values clamped to zero,
 * and the dimensions of a snapshot.
 */
class DeltaSnapshot(
    private val delta: TrafficStat,
    private val dimensions: SnapshotDimensions
): CellEnvironmentReader, AppUsageStats by DeltaSnapshot.NonNegativeDelta(delta), SnapshotDimensions by dimensions {

    /**
     * The two byte counts are clamped as a pair, and every other counter is clamped on its own to
     * at least zero.
     */
    class NonNegativeDelta(private val raw: AppUsageStats): AppUsageStats {

        /**
         * Computed once at construction, so one negative byte count zeroes both: bytesIn -5 and
         * bytesOut 100 give 0 and 0.
         */
        private val hasNegativeBytes: Boolean = (raw.bytesIn < 0) || (raw.bytesOut < 0)

        override val bytesIn: Long
            get() = if (hasNegativeBytes) 0L else raw.bytesIn

        override val bytesOut: Long
            get() = if (hasNegativeBytes) 0L else raw.bytesOut

        override val durationInMillis: Long
            get() = max(0L, raw.durationInMillis)

        override val idleStateDeepDurationMillis: Long
            get() = max(0L, raw.idleStateDeepDurationMillis)

        override val idleStateLightDurationMillis: Long
            get() = max(0L, raw.idleStateLightDurationMillis)

        override val appHostForegroundDurationInMillis: Long
            get() = max(0L, raw.appHostForegroundDurationInMillis)

        override val appHostLaunches: Int
            get() = max(0, raw.appHostLaunches)
    }

    /**
     * The reading is dated by the start of the delta, not by the dimensions.
     */
    override val date: WeplanDate
        get() = delta.dateStart

    /**
     * A missing cell environment becomes the empty snapshot, so readers never get null here.
     */
    override val cellEnvironment: CellSnapshot2
        get() = dimensions.cellEnvironment ?: CellSnapshot2.EmptyCellSnapshot
}
