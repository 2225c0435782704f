/*
 * A store takes one location-cell stat at a time and returns the entries, typed as DATA, kept
 * between two given dates.
 */
package com.zalrobex.sdk.stats.repository.location.cell.datasource

import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.utils.date.WeplanDate

interface LocationCellStatDataSource<DATA : LocationCellStat> {
    fun create(stat: LocationCellStat)
    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA>
}
