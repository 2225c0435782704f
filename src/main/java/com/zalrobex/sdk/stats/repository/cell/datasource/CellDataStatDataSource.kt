/*
 * Store of per-bucket cell summary rows. get returns the row for a bucket date and snapshot, or
 * null. create starts a row, update saves a changed one, and getData reads rows for a range.
 */
package com.zalrobex.sdk.stats.repository.cell.datasource

import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.utils.date.WeplanDate

interface CellDataStatDataSource<DATA : UpdatableNetworkCellData> {
    fun get(date: WeplanDate, networkCellStat: NetworkCellStat): DATA?
    fun update(data: DATA)
    fun create(date: WeplanDate, networkCellStat: NetworkCellStat)
    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA>
}
