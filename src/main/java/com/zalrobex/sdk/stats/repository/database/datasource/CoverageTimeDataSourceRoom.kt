/*
 * Records time spent per coverage state in Room. A row is identified by date, coverage, call
 * status and NR state. get looks a row up, update writes a changed row back, create inserts a new
 * entity filled from a CoverageTimeStat, and getData lists rows for a date range.
 */
package com.zalrobex.sdk.stats.repository.database.datasource

import android.content.Context

import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.NrStateStat
import com.zalrobex.sdk.stats.repository.coverage.datasource.CoverageTimeStatDataSource
import com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory
import com.zalrobex.sdk.stats.repository.database.dao.CoverageTimeDao
import com.zalrobex.sdk.stats.repository.database.entity.CoverageTimeStatsEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

internal class CoverageTimeDataSourceRoom(context: Context): CoverageTimeStatDataSource<CoverageTimeStatsEntity> {

    private val dao: CoverageTimeDao by lazy {
        SdkStatsRoomDatabaseFactory.get(context).getCoverageTimeDao()
    }
    override fun get(
        date: WeplanDate,
        coverageStat: CoverageStat,
        callStatus: CallStatusStat,
        nrStateStat: NrStateStat
    ): CoverageTimeStatsEntity? {
        // Returns null when no row matches this combination of date, coverage, call status and NR
        // state.
        return dao.get(date, coverageStat, callStatus, nrStateStat)
    }

    override fun update(data: CoverageTimeStatsEntity) {
        dao.update(data)
    }

    override fun create(coverageTime: CoverageTimeStat) {
        CoverageTimeStatsEntity().apply {
            bind(coverageTime)
        }.also {
            // The log reads coverage and duration from the entity, so it must run after bind has
            // filled them.
            Logger.tag("STATS").info("Added CoverageTime using ${CoverageTimeDao::class.java.simpleName} -> ${it.coverage.readableName}: ${it.duration.toComplexReadableTime()}")
            dao.insert(it)
        }
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<CoverageTimeStatsEntity> {
        return dao.getByDateInterval(dateStart, dateEnd)
    }
}
