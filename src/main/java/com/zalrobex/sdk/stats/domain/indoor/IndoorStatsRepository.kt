/*
 * Repository that stores indoor stats and returns DATA.
 */
package com.zalrobex.sdk.stats.domain.indoor

import com.zalrobex.sdk.stats.domain.StatRepository

interface IndoorStatsRepository<out DATA : IndoorStat> : StatRepository<IndoorStat, DATA>
