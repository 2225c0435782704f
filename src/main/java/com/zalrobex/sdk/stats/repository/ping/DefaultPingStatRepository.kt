/*
 * Implements PingStatsRepository by passing both operations to the data source. add hands any
 * PingStat to create, and getData returns the data source's list for the date range unchanged.
 */
package com.zalrobex.sdk.stats.repository.ping

import com.zalrobex.sdk.stats.domain.ping.PingStat
import com.zalrobex.sdk.stats.domain.ping.PingStatsRepository
import com.zalrobex.sdk.stats.repository.ping.datasource.PingStatDataSource
import com.zalrobex.utils.date.WeplanDate

class DefaultPingStatRepository<DATA : PingStat>(private val datasource: PingStatDataSource<DATA>) :
    PingStatsRepository<DATA> {

    override fun add(data: PingStat) {
        datasource.create(data)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA> =
        datasource.getData(dateStart, dateEnd)
}
