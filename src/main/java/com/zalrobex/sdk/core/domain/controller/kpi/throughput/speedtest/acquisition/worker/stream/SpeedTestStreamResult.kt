package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream

import com.zalrobex.weplansdk.ScanSnapshot
import com.zalrobex.weplansdk.TrafficStats2

/**
 * What the download and upload results of a speed test share: the summary of the bytes moved
 * over all their streams.
 */
interface SpeedTestStreamResult : ScanSnapshot {
    fun getThroughputSummary(): TrafficStats2
}
