package com.zalrobex.sdk.core.repository.kpi.web

import com.zalrobex.weplansdk.NetworkSample
import com.zalrobex.weplansdk.TransferMetrics
import com.zalrobex.weplansdk.TransferStats

/**
 * networkInfo holds the best-throughput run. items are the non-zero-transfer entries sorted by
 * response end, and sampleCount is their number.
 */
class WebThroughput(
    networkInfo: TransferMetrics,
    override val items: List<NetworkSample>,
    override val sampleCount: Int,
    override val durationMillis: Long,
    override val totalTransferSizeBytes: Long
) : TransferStats {
    override val networkInfo: TransferMetrics = networkInfo

    /**
     * Only the TransferStats.Empty placeholder reports true; a measured throughput is written out.
     */
    override val isEmptyPlaceholder: Boolean = false
}
