/*
 * Stores location-cell statistics in the stats Room database: each create call turns one
 * LocationCellStat into a new LocationCellStatsEntity and inserts it, and getData returns the
 * entities the DAO finds for the given date range.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context

import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.LocationCellDao
import com.zalrobex.sdk.stats.repository.database.entity.LocationCellStatsEntity
import com.zalrobex.sdk.stats.repository.location.cell.datasource.LocationCellStatDataSource
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

internal class LocationCellDataSourceRoom(context: Context): LocationCellStatDataSource<LocationCellStatsEntity> {

    /**
     * Created on first use from the database factory, with the context passed to the constructor.
     */
    private val dao: LocationCellDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context).getLocationCellDao()
    }

    override fun create(stat: LocationCellStat) {
        LocationCellStatsEntity().apply {
            bind(stat)
        }.also {
            Logger.tag("STATS").info("Added LocationCell using ${LocationCellDao::class.java.simpleName}")
            dao.insert(it)
        }
    }

    /**
     * No conversion back to LocationCellStat happens here; callers receive the entity type.
     */
    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<LocationCellStatsEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }

}
