/*
 * Stores and reads global throughput stats through one datasource. Both methods pass their
 * arguments through untouched, so the date range rules for getData are whatever the datasource
 * applies.
 */
package com.zalrobex.sdk.stats.repository.throughput.global

import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStatRepository
import com.zalrobex.sdk.stats.repository.throughput.global.datasource.GlobalThroughputStatDataSource
import com.zalrobex.utils.date.WeplanDate

internal class DefaultGlobalThroughputStatRepository<MODEL : GlobalThroughputStat>(
        private val dataSource: GlobalThroughputStatDataSource<MODEL>
) : GlobalThroughputStatRepository<MODEL> {

    /**
     * Takes the base GlobalThroughputStat type, so callers may pass stats that are not MODEL.
     */
    override fun add(data: GlobalThroughputStat) {
        dataSource.create(data)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<MODEL> {
        return dataSource.getData(dateStart, dateEnd)
    }
}
