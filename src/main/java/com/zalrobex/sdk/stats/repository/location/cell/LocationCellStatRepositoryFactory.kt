/*
 * Creates a location cell stats repository over a LocationCellDataSourceRoom built from the given
 * Context. Every create call returns a new repository and data source, so callers decide whether
 * to share one.
 */
package com.zalrobex.sdk.stats.repository.location.cell

import android.content.Context

import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStatsRepository
import com.zalrobex.sdk.stats.repository.database.datasource.LocationCellDataSourceRoom

class LocationCellStatRepositoryFactory {
    companion object {
        fun create(context: Context): LocationCellStatsRepository<LocationCellStat> {
            return DefaultLocationCellStatRepository(LocationCellDataSourceRoom(context))
        }
    }
}
