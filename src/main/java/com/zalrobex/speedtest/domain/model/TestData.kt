/*
 * One stored test result: the throughput, ping and web-browsing measures it holds, plus the
 * connection and mode it ran with.
 */
package com.zalrobex.speedtest.domain.model

import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.speedtest.common.enums.ConnectionType

interface TestData : Throughput, Performance, WebBrowsing {
    val id: Long
    val testId: String
    val timestamp: Long
    val connectionType: ConnectionType
    val serviceProvider: String
    val networkName: String
    val subscriptionId: Int?
    val mode: ModeSdk
}
