/*
 * Combines speed test and host test results with the config and test point that produced them.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint

/**
 * A speedtest point
 */
interface SpeedTestPoint : SpeedTestResult, HostTestResult {
    val config: SpeedTestConfig
    val testPoint: TestPoint
}
