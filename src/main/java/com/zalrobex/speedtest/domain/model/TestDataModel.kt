/*
 * Holds one speed test result as an immutable value implementing TestData, so the mappers can turn
 * it into an entity or a fresh model. Measurement fields, subscriptionId and webUrl are nullable.
 * Identity and network fields are required.
 */
package com.zalrobex.speedtest.domain.model

import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.speedtest.common.enums.ConnectionType

/**
 * id defaults to 0 when omitted. Equality, hashing and copy cover every constructor field.
 */
data class TestDataModel(
    override val id: Long = 0,
    override val testId: String,
    override val mode: ModeSdk,
    override val subscriptionId: Int?,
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
    override val webUrl: String?,
) : TestData
