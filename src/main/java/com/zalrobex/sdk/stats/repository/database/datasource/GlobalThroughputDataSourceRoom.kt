/*
 * Persists global throughput samples in Room: create fills a GlobalThroughputStatsEntity from the
 * stat with bind, logs its type and value, and inserts it, and getData returns stored entities for
 * a date range.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context

import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.GlobalThroughputDao
import com.zalrobex.sdk.stats.repository.database.entity.GlobalThroughputStatsEntity
import com.zalrobex.sdk.stats.repository.throughput.global.datasource.GlobalThroughputStatDataSource
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

internal class GlobalThroughputDataSourceRoom(context: Context): GlobalThroughputStatDataSource<GlobalThroughputStatsEntity> {

    /**
     * Resolved lazily on first access, so constructing this data source does not open the
     * database.
     */
    private val dao: GlobalThroughputDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context).getGlobalThroughputDao()
    }
    override fun create(globalThroughputStat: GlobalThroughputStat) {
        GlobalThroughputStatsEntity().apply {
            bind(globalThroughputStat)
        }.also {
            // Reads type and throughput from the bound entity, so it has to follow bind.
            Logger.tag("STATS").info("Added Throughput using ${GlobalThroughputDao::class.java.simpleName} -> ${it.type.name}: ${it.throughput}Mb/s")
            dao.insert(it)
        }
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<GlobalThroughputStatsEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }
}
