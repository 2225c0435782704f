/*
 * Turns the inherited cell statistic entity into an updatable network-cell record. creationDate
 * serves as the first cell date and updateDate as the location date; durations add up, and update
 * swaps in a new cell and location.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.sdk.stats.repository.cell.datasource.UpdatableNetworkCellData
import com.zalrobex.utils.date.WeplanDate

internal class CellDataStatsEntity: CellStatsEntity<NetworkCellStat>(), UpdatableNetworkCellData {

    override val firstCellDate: WeplanDate get() = creationDate

    override val locationDate: WeplanDate get() = updateDate

    override fun addDuration(timeDuration: TimeDuration) {
        // Adds in milliseconds: 1500 ms stored plus 500 ms gives 2000 ms.
        localDuration = TimeDuration.get(localDuration.millis + timeDuration.millis)
    }

    /**
     * Changes no dates, so locationDate moves only when refreshUpdateInfo runs.
     */
    override fun update(
        cellDataStat: CellStat<CellIdentityStat, CellSignalStat>,
        location: LocationStat
    ) {
        localCell = cellDataStat
        localLocation = location
    }
}
