/*
 * Describes one measured data transfer, deriving megabit rates and total bytes from the byte
 * counts and durationInMillis.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface DataTransferSample {
    val downloadMbps: Double
        get() = toMbps(downloadBytes)
    val downloadBytes: Long
    val uploadMbps: Double
        get() = toMbps(uploadBytes)
    val uploadBytes: Long
    val totalBytes: Long
        get() = uploadBytes + downloadBytes
    val pingMillis: Long
    val lastUpdateMillis: Long
    val connection: ConnectionType3
    val date: WeplanDate
    val durationInMillis: Long
    val dataSource: ConnectionPolicy

    fun isValid(): Boolean {
        // A sample is valid only when its dataSource supports its connection type.
        return dataSource.supports(connection)
    }

    private fun toMbps(bytes: Long): Double {
        val factor = 1000.0
        // Bytes times 8, divided by 1000 and by the milliseconds, gives megabits per second:
        // 1250000 bytes in 1000 ms is 10.0.
        return bytes * factor * 8 / factor / factor / getSafeDurationMillis()
    }

    private fun getSafeDurationMillis(): Long {
        val duration = durationInMillis
        return when {
            // Non-positive durations count as 1 ms so the rate stays finite.
            duration <= 0L -> 1L
            else -> duration
        }
    }
}
