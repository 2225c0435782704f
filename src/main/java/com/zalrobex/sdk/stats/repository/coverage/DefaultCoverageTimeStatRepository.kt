/*
 * Merges coverage-time stats into rows keyed by normalized date, coverage, call status and NR
 * state. add normalizes the date through the aggregation and asks the data source for a matching
 * row. It then either extends that row's duration and writes it back, or creates a row from a
 * wrapper carrying the normalized date. getData passes range queries straight to the data source.
 */
package com.zalrobex.sdk.stats.repository.coverage

import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStatRepository
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.NrStateStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.sdk.stats.repository.coverage.datasource.CoverageTimeStatDataSource
import com.zalrobex.sdk.stats.repository.coverage.model.UpdatableCoverageTimeStat
import com.zalrobex.utils.date.WeplanDate

internal class DefaultCoverageTimeStatRepository<DATA: UpdatableCoverageTimeStat>(
    private val aggregation: Aggregation,
    private val dataSource: CoverageTimeStatDataSource<DATA>): CoverageTimeStatRepository<DATA> {

    override fun add(data: CoverageTimeStat) {
        // The normalized date is used both for the lookup and for any new row, so stats that
        // normalize alike share one row. Because also returns the found row, create runs only when
        // get returns null.
        val date = aggregation.parseDate(data.date)

        // Adds the duration to the existing stat, or creates a new one if none exists
        dataSource.get(date, data.coverage, data.callStatus, data.nrState)?.also {
            it.addDuration(data.duration)
            dataSource.update(it)
        } ?: dataSource.create(FixedTimeCoverageStat(date, data))
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA> {
        return dataSource.getData(dateStart, dateEnd)
    }

    /**
     * Replaces only the date; every other property reads through to the wrapped stat.
     */
    class FixedTimeCoverageStat(override val date: WeplanDate,
                                private val coverageTimeStat: CoverageTimeStat)
        : CoverageTimeStat {

        override val callStatus: CallStatusStat get() = coverageTimeStat.callStatus
        override val coverage: CoverageStat get() = coverageTimeStat.coverage
        override val duration: TimeDuration get() = coverageTimeStat.duration
        override val nrState: NrStateStat get() = coverageTimeStat.nrState
    }
}
