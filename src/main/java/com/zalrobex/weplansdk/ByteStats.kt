package com.zalrobex.weplansdk

/**
 * Byte statistics over a set of samples taken every intervalMillis; max, min and sum are whole
 * bytes, while average, spread and the 5th/25th/75th/95th percentiles are doubles.
 */
interface ByteStats {
    val intervalMillis: Int

    val snapshots: List<Long>

    val sumBytes: Long

    val maxBytes: Long

    val minBytes: Long

    val standardDeviationBytes: Double

    val averageBytes: Double

    val medianBytes: Double

    val snapshotCount: Int

    val p5: Double

    val p25: Double

    val p75: Double

    val p95: Double

    /**
     * Single shared instance for when there are no samples; every numeric figure reads zero.
     */
    object EmptyByteStats : ByteStats {
        override val intervalMillis: Int = 0

        /**
         * The snapshot list is always empty, while snapshotCount still reports zero.
         */
        override val snapshots: List<Long> = emptyList()

        override val sumBytes: Long = 0

        override val maxBytes: Long = 0

        override val minBytes: Long = 0

        override val standardDeviationBytes: Double = 0.0

        override val averageBytes: Double = 0.0

        override val medianBytes: Double = 0.0

        override val snapshotCount: Int = 0

        override val p5: Double = 0.0

        override val p25: Double = 0.0

        override val p75: Double = 0.0

        override val p95: Double = 0.0
    }
}
