/*
 * A cell summary row that can be changed in place. addDuration grows its time and update replaces
 * its cell and location. The data source's update then saves the row.
 */
package com.zalrobex.sdk.stats.repository.cell.datasource

import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.CellDataStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration

interface UpdatableNetworkCellData : CellDataStat {
    fun addDuration(timeDuration: TimeDuration)
    fun update(cellDataStat: CellStat<CellIdentityStat, CellSignalStat>, location: LocationStat)
}
