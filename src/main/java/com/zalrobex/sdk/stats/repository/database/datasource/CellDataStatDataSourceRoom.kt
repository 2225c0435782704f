/*
 * Keeps per-cell data statistics in Room, keyed by a date and a network cell. get finds a stored
 * row by date, cell type, cell id, connection and network. update writes a changed row back.
 * create builds a new row from a NetworkCellStat and inserts it, and getData returns rows for a
 * date range.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context

import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.repository.cell.datasource.CellDataStatDataSource
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.CellDataDao
import com.zalrobex.sdk.stats.repository.database.dao.NetworkCellDao
import com.zalrobex.sdk.stats.repository.database.entity.CellDataStatsEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

internal class CellDataStatDataSourceRoom(context: Context): CellDataStatDataSource<CellDataStatsEntity> {

    private val dao: CellDataDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context).getCellDataDao()
    }

    /**
     * A null result means no stored row matches all five values for that date.
     */
    override fun get(date: WeplanDate,networkCellStat: NetworkCellStat): CellDataStatsEntity? {
        return dao.get(date, networkCellStat.cellStat.type, networkCellStat.cellStat.identity.cellId, networkCellStat.connectionStat, networkCellStat.networkStat)
    }

    override fun update(data: CellDataStatsEntity) {
        dao.update(data)
    }

    override fun create(date: WeplanDate, networkCellStat: NetworkCellStat) {
        CellDataStatsEntity().apply {
            bind(networkCellStat)
            // Assigned after bind, so the date argument is what gets stored, whatever bind sets,
            // with a formatted copy kept beside it.
            localDate = date
            localDateReadable = WeplanDateUtils.formatDateTime(date)
        }.also {
            Logger.tag("STATS").info("Added NetworkCell using ${NetworkCellDao::class.java.simpleName}")
            dao.insert(it)
        }
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<CellDataStatsEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }

}
