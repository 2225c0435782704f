/*
 * Describes a measured data transfer, with Empty as the shared placeholder that isEmptyPlaceholder
 * identifies.
 */
package com.zalrobex.weplansdk

interface TransferStats {
    val networkInfo: TransferMetrics
    val durationMillis: Long
    val items: List<*>
    val sampleCount: Int
    val isEmptyPlaceholder: Boolean
    val totalTransferSizeBytes: Long

    object TransferStatsDefaults {
        /**
         * Returns false for every receiver, Empty included, so only isEmptyPlaceholder tells the
         * placeholder apart.
         */
        fun TransferStats.isEmpty(): Boolean {
            return false
        }
    }

    /**
     * The placeholder for no measured throughput: zero samples, zero duration and no items.
     */
    object Empty: TransferStats {
        override val items: List<Nothing> = emptyList()
        override val networkInfo: TransferMetrics = TransferMetrics.EmptyTransferMetrics.instance
        override val isEmptyPlaceholder: Boolean = true
        override val durationMillis: Long = 0L
        override val sampleCount: Int = 0
        override val totalTransferSizeBytes: Long = 0L
    }
}
