package com.zalrobex.weplansdk

/**
 * Memory of the device at one moment, in bytes, as ActivityManager.MemoryInfo reports it.
 */
interface MemoryStatus {
    val available: Long
    val total: Long
    val threshold: Long
    val low: Boolean

    /**
     * Values of a reading that is missing.
     */
    object Defaults {
        const val available: Long = 0L
        const val total: Long = 0L
        const val threshold: Long = 0L
        const val low: Boolean = false
    }

    object Empty : MemoryStatus {
        override val available: Long = Defaults.available
        override val total: Long = Defaults.total
        override val threshold: Long = Defaults.threshold
        override val low: Boolean = Defaults.low
    }
}
