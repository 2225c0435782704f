/*
 * Repository that stores global throughput stats and returns DATA.
 */
package com.zalrobex.sdk.stats.domain.throughput.global

import com.zalrobex.sdk.stats.domain.StatRepository

interface GlobalThroughputStatRepository<out DATA : GlobalThroughputStat> : StatRepository<GlobalThroughputStat, DATA>
