/*
 * Implements IndoorStatsRepository as a thin pass-through. add forwards each stat, of any
 * IndoorStat type and not only DATA, to the data source's create, and getData returns the data
 * source's list for the date range unchanged.
 */
package com.zalrobex.sdk.stats.repository.indoor

import com.zalrobex.sdk.stats.domain.indoor.IndoorStat
import com.zalrobex.sdk.stats.domain.indoor.IndoorStatsRepository
import com.zalrobex.sdk.stats.repository.indoor.datasource.IndoorStatDataSource
import com.zalrobex.utils.date.WeplanDate

class DefaultIndoorStatRepository<DATA : IndoorStat>(private val datasource: IndoorStatDataSource<DATA>) :
    IndoorStatsRepository<DATA> {

    override fun add(data: IndoorStat) {
        datasource.create(data)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA> =
        datasource.getData(dateStart, dateEnd)
}
