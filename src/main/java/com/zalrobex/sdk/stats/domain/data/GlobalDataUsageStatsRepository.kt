/*
 * Repository that stores global data usage stats and returns DATA.
 */
package com.zalrobex.sdk.stats.domain.data

import com.zalrobex.sdk.stats.domain.StatRepository

interface GlobalDataUsageStatsRepository<out DATA : GlobalDataUsageStat> : StatRepository<GlobalDataUsageStat, DATA>
