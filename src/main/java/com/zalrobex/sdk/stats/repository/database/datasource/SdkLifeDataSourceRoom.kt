/*
 * Saves SDK life events as SdkLifeStatEntity rows and returns them by date interval. create fills
 * an empty entity from the SdkLifeStat with bind, logs the event's readable name under the STATS
 * tag, and inserts it. getData hands the start and end dates to the DAO unchanged, so any
 * filtering or ordering comes from the DAO query.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context

import com.zalrobex.sdk.stats.domain.service.SdkLifeStat
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.SdkLifeDao
import com.zalrobex.sdk.stats.repository.database.entity.SdkLifeStatEntity
import com.zalrobex.sdk.stats.repository.service.datasource.SdkLifeStatDataSource
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

internal class SdkLifeDataSourceRoom(context: Context) : SdkLifeStatDataSource<SdkLifeStatEntity> {

    /**
     * Lazy, so the database is only opened when create or getData first needs it.
     */
    private val dao: SdkLifeDao by lazy { SdkStatsRoomDatabaseFactory.get(context).getSdkLifeDao() }

    override fun create(sdkLifeStat: SdkLifeStat) {
        val sdkLifeStatEntity = SdkLifeStatEntity().apply {
            this.bind(sdkLifeStat)
        }

        // The event name is read from the entity, not from the input, so the log shows the value
        // bind stored.
        Logger.Log.tag("STATS").info("Added Throughput using ${SdkLifeDao::class.java.simpleName} -> ${sdkLifeStatEntity.sdkEvent.readableName}")
        this.dao.insert(sdkLifeStatEntity)
    }
    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<SdkLifeStatEntity> {
        return this.dao.getByDateInterval(dateStart, dateEnd)
    }

}
