/*
 * Stores global data usage stats and reads them back as DATA for a date range.
 */
package com.zalrobex.sdk.stats.repository.data

import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStat
import com.zalrobex.utils.date.WeplanDate

interface GlobalDataUsageStatDataSource<DATA : GlobalDataUsageStat> {
    fun create(stat: GlobalDataUsageStat)
    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA>
}
