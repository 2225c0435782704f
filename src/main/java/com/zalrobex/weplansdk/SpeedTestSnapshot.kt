/*
 * Joins a speed test's point, configuration and result with host, trigger and connection data, and
 * estimates the bytes used from the test's throughput summaries.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint

interface SpeedTestSnapshot :
    HostTestResult,
    TriggerSnapshot,
    ConnectionStats {
    val testPoint: TestPoint
    val config: SpeedTestConfig
    val speedTest: SpeedTestResult

    /**
     * The bytes the download and upload moved (SpeedTestSnapshotHelper.getTotalBytes).
     */
    override val genBytesUsedEstimated: Long
        get() = SpeedTestSnapshotHelper.getTotalBytes(this)

    object SpeedTestSnapshotHelper {
        // Ignores the snapshot and always returns the empty string.
        fun getEmptyLabel(snapshot: SpeedTestSnapshot): String {
            return ""
        }

        // A missing result or summary counts as 0: 5,000,000 download bytes and no upload result
        // give 5,000,000.
        fun getTotalBytes(snapshot: SpeedTestSnapshot): Long {
            return (snapshot.speedTest.downloadResult?.getThroughputSummary()?.sumBytes ?: 0L) + (snapshot.speedTest.uploadResult?.getThroughputSummary()?.sumBytes ?: 0L)
        }
    }
}
