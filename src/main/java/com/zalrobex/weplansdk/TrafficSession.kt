/*
 * Describes a traffic measurement session: bytes moved, duration, direction and related settings,
 * stats and network. throughputMbps derives the rate from bytes and duration, and guards against a
 * zero duration.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell

interface TrafficSession : TriggerSnapshot {
    val bytes: Long
    val durationInMillis: Long
    val settings: ThroughputSettings
    val bytesHistogram: List<Long>
    val type: TrafficDirection
    val sessionStats: ThroughputSessionStats
    val network: NetworkInfo2
    val foregroundPackageName: String

    enum class TrafficDirection(val code: Int) {
        Unknown(-1),
        Download(1),
        Upload(2);

        companion object {
            /**
             * Any code other than 1 or 2, including -1, maps to Unknown.
             */
            fun fromCode(code: Int): TrafficDirection {
                return when(code) {
                    Download.code -> Download
                    Upload.code -> Upload
                    else -> Unknown
                }
            }
        }
    }

    // Zero or negative durations count as 1 ms to avoid dividing by zero
    private val safeDurationInMillis: Long
        get() = if (durationInMillis <= 0L) 1L else durationInMillis

    /**
     * Uses decimal megabits per second. For example, 1,250,000 bytes in 1000 ms gives 10,000,000
     * bits, which is 10 Mb, divided by 1000 ms and multiplied by 1000, for 10.0 Mbps.
     */
    val throughputMbps: Double
        get() = 1000.0 * (bytes.toDouble() * 8 / 1000.0 / 1000.0 / safeDurationInMillis)

}
