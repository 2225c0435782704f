/*
 * Saves ping results with a Room DAO and reads them back by date interval. create copies a
 * PingStat into a new PingStatEntity through bind, logs the exit value and URL under the STATS
 * tag, and then inserts the row. getData hands the interval straight to the DAO.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context

import com.zalrobex.sdk.stats.domain.ping.PingStat
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.PingDao
import com.zalrobex.sdk.stats.repository.database.entity.PingStatEntity
import com.zalrobex.sdk.stats.repository.ping.datasource.PingStatDataSource
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

internal class PingDataSourceRoom(context: Context) : PingStatDataSource<PingStatEntity> {

    /**
     * Lazy, so building this object never opens the database. The first create or getData call
     * gets the DAO from SdkStatsRoomDatabaseFactory, on whichever thread makes that call.
     */
    private val dao: PingDao by lazy { SdkStatsRoomDatabaseFactory.get(context).getPingDao() }

    override fun create(pingStat: PingStat) {
        val pingStatEntity = PingStatEntity().apply {
            this.bind(pingStat)
        }

        Logger.Log.tag("STATS").info("Added Ping using ${PingDao::class.java.simpleName} -> " +
            "[${pingStat.exitValue}] ${pingStat.url}")
        // The log line is written before the insert, so it can appear even when the insert itself
        // then fails.
        this.dao.insert(pingStatEntity)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<PingStatEntity> {
        return this.dao.getByDateInterval(dateStart, dateEnd)
    }

}
