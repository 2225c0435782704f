/*
 * Time spent in one coverage state, split by call status and NR state. Together with the date,
 * these are the four keys CoverageTimeStatDataSource.get matches on to find a row.
 */
package com.zalrobex.sdk.stats.domain.coverage

import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.NrStateStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

interface CoverageTimeStat {
    val date: WeplanDate
    val coverage: CoverageStat
    val duration: TimeDuration
    val callStatus: CallStatusStat
    val nrState: NrStateStat
}
