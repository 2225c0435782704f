/*
 * Forwards global data usage stats to a data source unchanged. add creates a new record on every
 * call and never merges duplicates, and getData returns the source's range query as is.
 */
package com.zalrobex.sdk.stats.repository.data

import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStat
import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStatsRepository
import com.zalrobex.utils.date.WeplanDate

internal class DefaultGlobalDataUsageStatRepository<DATA: GlobalDataUsageStat>(
    private val datasource: GlobalDataUsageStatDataSource<DATA>)
    : GlobalDataUsageStatsRepository<DATA> {


    override fun add(data: GlobalDataUsageStat) {
        datasource.create(data)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA> {
        return datasource.getData(dateStart, dateEnd)
    }
}
