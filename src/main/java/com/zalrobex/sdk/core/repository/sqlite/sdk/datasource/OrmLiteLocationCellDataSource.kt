/*
 * Finds the newest stored location-cell row for one subscription, cell and geohash inside a time
 * window, logging the SQL statement and the timestamps it found. Only SQLException is caught and
 * turned into null; other exceptions reach the caller.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationCellEntity
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.SimSubscription
import java.sql.SQLException

internal class OrmLiteLocationCellDataSource(
    context: Context
) : SyncableEventDataSource.LocationCell(context) {

    override fun getLatest(
        sdkSubscription: SimSubscription,
        startMillis: Long,
        endMillis: Long,
        cellId: Long,
        geohash: String
    ): LocationCellEntity? {

        return try {

            // Descending timestamp with limit 1 keeps just the newest row, and both window bounds
            // are inclusive.
            val where = dao.queryBuilder().limit(1L).orderBy("timestamp", false).where()
                    .between("timestamp", startMillis, endMillis)
                    .and().eq("subscription_id", sdkSubscription.subscriptionId)
                    .and().eq("cell_id", cellId)
                    .and().eq("geohash", geohash)
            Logger.info("Query: ${where.statement}")
            where.query().apply {
                Logger.info("Query Result: ${map { it.date }}")
            }.firstOrNull()

        } catch (e: SQLException) {
            Logger.error(e, "Error getting unsent LocationCellEntity list")
            null
        }
    }


}
