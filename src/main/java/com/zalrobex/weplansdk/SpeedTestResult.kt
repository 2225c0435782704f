package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.download.DownloadSpeedTestStreamResult
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.upload.UploadSpeedTestStreamResult

/**
 * Groups download and upload stream results with HTTP latency info and ICMP ping info; each is
 * null when its stage did not run.
 */
interface SpeedTestResult {
    val downloadResult: DownloadSpeedTestStreamResult?

    val uploadResult: UploadSpeedTestStreamResult?

    val latencyHttpInfo: JsonEntity?

    val pingIcmpInfo: ConnectionTestResult?
}
