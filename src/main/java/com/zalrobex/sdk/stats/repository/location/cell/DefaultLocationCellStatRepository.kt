/*
 * Implements LocationCellStatsRepository by delegation. add passes any LocationCellStat, not only
 * DATA, to the data source's create, and getData returns the data source's results for the given
 * dates with no filtering here.
 */
package com.zalrobex.sdk.stats.repository.location.cell

import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStatsRepository
import com.zalrobex.sdk.stats.repository.location.cell.datasource.LocationCellStatDataSource
import com.zalrobex.utils.date.WeplanDate

class DefaultLocationCellStatRepository<DATA : LocationCellStat>(private val datasource: LocationCellStatDataSource<DATA>) :
    LocationCellStatsRepository<DATA> {
    override fun add(data: LocationCellStat) {
        datasource.create(data)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA> =
        datasource.getData(dateStart, dateEnd)
}
