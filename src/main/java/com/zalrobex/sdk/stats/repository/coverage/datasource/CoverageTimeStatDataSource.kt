/*
 * Store of coverage time rows keyed by date, coverage, call status and NR state. get returns the
 * matching row or null, update saves a changed row, create writes a new one, and getData reads
 * rows for a range.
 */
package com.zalrobex.sdk.stats.repository.coverage.datasource

import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.NrStateStat
import com.zalrobex.utils.date.WeplanDate

interface CoverageTimeStatDataSource<DATA : CoverageTimeStat> {
    fun get(date: WeplanDate, coverageStat: CoverageStat, callStatus: CallStatusStat, nrStateStat: NrStateStat): DATA?
    fun update(data: DATA)
    fun create(coverageTime: CoverageTimeStat)
    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA>
}
