/*
 * Saves speed test results and gives them back by date interval through a Room DAO. create binds
 * the SpeedTestStat onto a fresh SpeedTestStatsEntity and logs its latency and its download and
 * upload throughput under the STATS tag. It then inserts the row. getData sends the interval to
 * the DAO without changes.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context

import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.SpeedTestDao
import com.zalrobex.sdk.stats.repository.database.entity.SpeedTestStatsEntity
import com.zalrobex.sdk.stats.repository.throughput.speedtest.datasource.SpeedTestStatDataSource
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

internal class SpeedTestDataSourceRoom(context: Context) : SpeedTestStatDataSource<SpeedTestStatsEntity> {

    /**
     * Lazy, so the factory is only asked for the database on the first create or getData call.
     */
    private val dao: SpeedTestDao by lazy { SdkStatsRoomDatabaseFactory.get(context).getSpeedTestDao() }

    override fun create(globalThroughputStat: SpeedTestStat) {
        val speedTestStatEntity = SpeedTestStatsEntity().apply {
            this.bind(globalThroughputStat)
        }

        // These numbers are read from the input stat, not from the bound entity. The labels in the
        // log text are fixed strings and do not convert anything.
        Logger.Log.tag("STATS").info("Added SpeedTest using ${SpeedTestDao::class.java.simpleName} -> " +
                "P: ${globalThroughputStat.latency}ms, D:${globalThroughputStat.downloadThroughput}Mb/s, U:${globalThroughputStat.uploadThroughput}Mb/s")
        // Insert runs only after bind and logging have both finished.
        this.dao.insert(speedTestStatEntity)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<SpeedTestStatsEntity> {
        return this.dao.getByDateInterval(dateStart, dateEnd)
    }

}
