/*
 * Stores call statistics in the stats Room database and reads them back by date range: create
 * converts a CallStat into a CallStatEntity and inserts it, while getData passes the range
 * straight to the call DAO.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context

import com.zalrobex.sdk.stats.domain.call.CallStat
import com.zalrobex.sdk.stats.repository.call.datasource.CallStatDataSource
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.CallDao
import com.zalrobex.sdk.stats.repository.database.entity.CallStatEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

internal class CallDataSourceRoom(context: Context): CallStatDataSource<CallStatEntity> {

    /**
     * Resolved on first use, so the database is only obtained when create or getData first runs,
     * not when the class is built.
     */
    private val dao: CallDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context).getCallDao()
    }

    override fun create(callStat: CallStat) {
        CallStatEntity().apply {
            bind(callStat)
        }.also {
            Logger.tag("STATS").info("Added Call using ${CallDao::class.java.simpleName}")
            dao.insert(it)
        }
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<CallStatEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }

}
