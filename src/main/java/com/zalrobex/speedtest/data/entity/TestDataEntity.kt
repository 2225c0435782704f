/*
 * Holds one speed test result as an immutable TestData value: test identity, mode, network,
 * provider and timestamp, plus optional throughput, latency, jitter, packet-loss and web-browsing
 * figures.
 */
package com.zalrobex.speedtest.data.entity

import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.speedtest.common.enums.ConnectionType
import com.zalrobex.speedtest.domain.model.TestData

/**
 * Equality and copy cover every field, including id, which defaults to 0 when omitted;
 * subscriptionId, webUrl and every measurement may be null.
 */
data class TestDataEntity(
    override val id: Long = 0,
    override val testId: String,
    override val subscriptionId: Int?,
    override val mode: ModeSdk,
    override val connectionType: ConnectionType,
    override val networkName: String,
    override val serviceProvider: String,
    override val timestamp: Long,
    override val throughputDownload: Double?,
    override val throughputUpload: Double?,
    override val performanceLatency: Double?,
    override val performanceJitter: Double?,
    override val performancePacketLoss: Double?,
    override val webBrowsingTotal: Double?,
    override val webBrowsingRequest: Double?,
    override val webBrowsingResponse: Double?,
    override val webBrowsingProcessing: Double?,
    override val webUrl: String?
) : TestData
