/*
 * Ping measures a TestData carries; any of them may be null.
 */
package com.zalrobex.speedtest.domain.model

interface Performance {
    val performanceLatency: Double?
    val performanceJitter: Double?
    val performancePacketLoss: Double?
}
