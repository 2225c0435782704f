/*
 * Saves global data usage statistics into Room and reads them back: create maps a
 * GlobalDataUsageStat onto a new entity through bind and inserts it, and getData hands the date
 * range to the DAO unchanged.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context

import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStat
import com.zalrobex.sdk.stats.repository.data.GlobalDataUsageStatDataSource
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.GlobalDataUsageDao
import com.zalrobex.sdk.stats.repository.database.entity.GlobalDataUsageStatsEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

internal class GlobalDataUsageDataSourceRoom(context: Context): GlobalDataUsageStatDataSource<GlobalDataUsageStatsEntity> {

    /**
     * Lazy, so the database is first obtained when a method of this class first needs the DAO.
     */
    private val dao: GlobalDataUsageDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context).getGlobalDataUsageDao()
    }

    override fun create(stat: GlobalDataUsageStat) {
        GlobalDataUsageStatsEntity().apply {
            bind(stat)
        }.also {
            Logger.tag("STATS").info("Added GlobalDataUsage using ${GlobalDataUsageDao::class.java.simpleName}}")
            dao.insert(it)
        }
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<GlobalDataUsageStatsEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }

}
