/*
 * Reads the ping row with the latest timestamp, giving null for an empty table or a SQLException.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity
import com.zalrobex.utils.logger.Logger
import java.sql.SQLException

internal class OrmLitePingDataSource(
    context: Context
) : SyncableEventDataSource.Ping(context) {

    override fun getLast(): PingEntity? {
        return try {
            // Descending order plus limit 1 leaves at most one row, so firstOrNull picks the
            // newest.
            val queryBuilder = dao.queryBuilder()
            queryBuilder.limit(1L)
            queryBuilder.orderBy("timestamp", false)
            queryBuilder.query().firstOrNull()

        } catch (e: SQLException) {
            Logger.error(e, "Error getting unsent Ping list")
            null
        }
    }


}
