package com.zalrobex.weplansdk

/**
 * The kind of latency probe a ping phase runs: SpeedTestType.PingIcmp or SpeedTestType.PingHttp.
 */
typealias ProbeProtocol = SpeedTestType
