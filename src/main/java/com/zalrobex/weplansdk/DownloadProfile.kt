/*
 * Describes the settings of a download test, with a helper that turns the size and its unit into
 * bytes.
 */
package com.zalrobex.weplansdk

interface DownloadProfile {
    val durationMillis: Long
    val weight: Float
    val thresholds: SignalThresholds
    val scale: Float
    val unit: DataUnit
    val timestamp: Long
    val isEnabled: Boolean
    val profileName: String
    val rate: Double
    val count: Int
    val sizeValue: Int
    val repeatCount: Int
    val intervalMillis: Long
    val retryCount: Int
    val threadCount: Int
    val bufferSize: Int
    val port: Int
    val limit: Int

    object Defaults {
        /**
         * Computed in Int arithmetic as sizeValue times the unit multiplier. For example, a
         * sizeValue of 5 in a unit whose multiplier is 1024 gives 5120.
         */
        fun DownloadProfile.getSizeInBytes(): Int = this.sizeValue * this.unit.multiplier
    }
}
