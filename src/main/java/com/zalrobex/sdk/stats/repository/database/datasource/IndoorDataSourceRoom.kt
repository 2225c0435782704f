/*
 * Writes indoor statistics to Room and reads them back by date range; create converts an
 * IndoorStat to an entity with bind and inserts it, and getData queries the DAO with the same
 * start and end it receives.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context

import com.zalrobex.sdk.stats.domain.indoor.IndoorStat
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.IndoorDao
import com.zalrobex.sdk.stats.repository.database.entity.IndoorStatEntity
import com.zalrobex.sdk.stats.repository.indoor.datasource.IndoorStatDataSource
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

internal class IndoorDataSourceRoom(context: Context): IndoorStatDataSource<IndoorStatEntity> {

    private val dao: IndoorDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context).getIndoorDao()
    }

    override fun create(stat: IndoorStat) {
        IndoorStatEntity().apply {
            bind(stat)
        }.also {
            // Logged before the insert, so the message appears even if the insert throws.
            Logger.tag("STATS").info("Added Indoor using ${IndoorDao::class.java.simpleName}")
            dao.insert(it)
        }
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<IndoorStatEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }

}
