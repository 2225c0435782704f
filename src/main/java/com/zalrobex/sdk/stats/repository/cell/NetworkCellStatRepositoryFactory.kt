/*
 * Builds the cell stat repository with hourly aggregation over two Room data sources, one for raw
 * snapshots and one for per-cell summaries. add writes each snapshot and then either extends the
 * summary row for its hour and cell or creates one. getData and getCellData read the two sources
 * back.
 */
package com.zalrobex.sdk.stats.repository.cell

import android.content.Context
import com.zalrobex.sdk.stats.domain.cell.CellDataStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStatRepository
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.repository.cell.datasource.CellDataStatDataSource
import com.zalrobex.sdk.stats.repository.cell.datasource.NetworkCellStatDataSource
import com.zalrobex.sdk.stats.repository.cell.datasource.UpdatableNetworkCellData
import com.zalrobex.sdk.stats.repository.database.datasource.CellDataStatDataSourceRoom
import com.zalrobex.sdk.stats.repository.database.datasource.NetworkCellDataSourceRoom
import com.zalrobex.utils.date.WeplanDate

internal class NetworkCellStatRepositoryFactory {

    companion object {
        fun create(context: Context): NetworkCellStatRepository<NetworkCellStat> {
            // Hourly aggregation is what makes the summary rows one per hour.
            return DefaultNetworkCellStatRepository(
                Aggregation.Hourly,
                NetworkCellDataSourceRoom(context),
                CellDataStatDataSourceRoom(context)
            )
        }
    }

    /**
     * Every snapshot is kept as it came, and also summed into one row per hour and cell, whose
     * duration grows and whose cell and location follow the latest snapshot.
     */
    private class DefaultNetworkCellStatRepository<DATA : NetworkCellStat, CELL_DATA : UpdatableNetworkCellData>(
        private val aggregation: Aggregation,
        private val dataSource: NetworkCellStatDataSource<DATA>,
        private val cellDataSource: CellDataStatDataSource<CELL_DATA>
    ) : NetworkCellStatRepository<NetworkCellStat> {

        override fun add(data: NetworkCellStat) {
            // The raw snapshot is written first, whether or not a summary row already exists.
            dataSource.create(data)
            // Turns the snapshot date into its bucket date under the aggregation. The bucket date,
            // not data.date, is passed to both get and create.
            val date = aggregation.parseDate(data.date)
            // also returns the row it was given, so create runs only when get returns null. A row
            // that is found is extended and written back instead.
            cellDataSource.get(date, data)?.also {
                // Once a row exists, each later snapshot adds its duration; a row holding 20 s
                // plus a 40 s snapshot then holds 60 s.
                it.addDuration(data.duration)
                // Without a location, the row keeps its earlier cell and location and only its
                // duration changes.
                data.locationStat?.let { location -> it.update(data.cellStat, location) }
                cellDataSource.update(it)
            } ?: cellDataSource.create(date, data)
        }

        override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<NetworkCellStat> =
            dataSource.getData(dateStart, dateEnd)

        override fun getCellData(dateStart: WeplanDate, dateEnd: WeplanDate): List<CellDataStat> =
            cellDataSource.getData(dateStart, dateEnd)
    }
}
