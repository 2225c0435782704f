/*
 * Repository that stores speed test stats and returns DATA.
 */
package com.zalrobex.sdk.stats.domain.throughput.speedtest

import com.zalrobex.sdk.stats.domain.StatRepository

interface SpeedTestStatRepository<out DATA : SpeedTestStat> : StatRepository<SpeedTestStat, DATA>
