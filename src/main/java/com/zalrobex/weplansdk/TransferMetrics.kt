/*
 * Summarizes transfers by count, average, errors, bytes and duration in milliseconds.
 */
package com.zalrobex.weplansdk

interface TransferMetrics {

    val count: Int
    val average: Double
    val errors: Int
    val bytes: Long
    val durationMillis: Double

    class EmptyTransferMetrics private constructor() : TransferMetrics {

        override val count: Int get() = 0

        override val average: Double get() = 0.0

        override val errors: Int get() = 0

        override val bytes: Long get() = 0

        override val durationMillis: Double get() = 0.0

        companion object {
            @JvmField
            val instance = EmptyTransferMetrics()
        }
    }
}
