/*
 * Describes a position fix with its provider, coordinates, accuracy, age and optional speed, plus
 * a freshness check and a fallback Unknown value.
 */
package com.zalrobex.sdk.stats.domain.model

interface LocationStat {
    val provider: String?
    val latitude: Double
    val longitude: Double
    val accuracy: Float
    val elapsedTimeInMillis: Long
    val speedInMetersPerSecond: Float?

    fun hasAccuracy(): Boolean

    /**
     * A fix counts as valid while its elapsed time is under 120000 ms, which is two minutes.
     */
    val isValid: Boolean
        get() = this.elapsedTimeInMillis < 1000 * 60 * 2

    object Unknown : LocationStat {
        override val provider: String = "Unknown"
        override val latitude: Double = 0.0
        override val longitude: Double = 0.0
        override val accuracy: Float = 0.0f
        override val elapsedTimeInMillis: Long = 0
        override val speedInMetersPerSecond: Float? = null
        /**
         * Overridden to false, because its zero elapsed time would otherwise pass the freshness
         * check.
         */
        override val isValid: Boolean = false

        override fun hasAccuracy(): Boolean = false
    }
}
