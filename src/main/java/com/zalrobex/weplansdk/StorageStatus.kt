package com.zalrobex.weplansdk

/**
 * Storage of the device at one moment, in bytes.
 */
interface StorageStatus {
    val total: Long
    val free: Long
    val available: Long

    /**
     * Values of a reading that is missing.
     */
    object Defaults {
        const val total: Long = 0L
        const val free: Long = 0L
        const val available: Long = 0L
    }

    object Empty : StorageStatus {
        override val total: Long = Defaults.total
        override val free: Long = Defaults.free
        override val available: Long = Defaults.available
    }

    /**
     * The storage could not be read.
     */
    object Unknown : StorageStatus {
        override val total: Long = Defaults.total
        override val free: Long = Defaults.free
        override val available: Long = Defaults.available
    }
}
