/*
 * Persists network cell statistics in Room. create binds a NetworkCellStat onto a new
 * NetworkCellStatsEntity and inserts it, and getData returns entities for a date range; unlike the
 * per-cell data source, there is no lookup or update here.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context

import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.repository.cell.datasource.NetworkCellStatDataSource
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.NetworkCellDao
import com.zalrobex.sdk.stats.repository.database.entity.NetworkCellStatsEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

internal class NetworkCellDataSourceRoom(context: Context): NetworkCellStatDataSource<NetworkCellStatsEntity> {

    /**
     * Lazy, so the database is first requested when create or getData first runs.
     */
    private val dao: NetworkCellDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context).getNetworkCellDao()
    }

    override fun create(networkCellStat: NetworkCellStat) {
        NetworkCellStatsEntity().apply {
            bind(networkCellStat)
        }.also {
            Logger.tag("STATS").info("Added NetworkCell using ${NetworkCellDao::class.java.simpleName}")
            dao.insert(it)
        }
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<NetworkCellStatsEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }

}
