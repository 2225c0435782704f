/*
 * Repository that stores coverage time stats and returns DATA.
 */
package com.zalrobex.sdk.stats.domain.coverage

import com.zalrobex.sdk.stats.domain.StatRepository

interface CoverageTimeStatRepository<out DATA : CoverageTimeStat> : StatRepository<CoverageTimeStat, DATA>
