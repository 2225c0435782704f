/*
 * Repository that stores ping stats and returns DATA.
 */
package com.zalrobex.sdk.stats.domain.ping

import com.zalrobex.sdk.stats.domain.StatRepository

interface PingStatsRepository<out DATA : PingStat> : StatRepository<PingStat, DATA>
