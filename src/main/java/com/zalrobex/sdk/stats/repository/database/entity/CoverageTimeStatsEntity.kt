/*
 * Stores how long one coverage state lasted, together with the call status and NR state, and lets
 * that time grow. bind copies a CoverageTimeStat in, addDuration adds more time and marks the
 * record as updated, and the getters read the fields back.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.NrStateStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.sdk.stats.repository.coverage.model.UpdatableCoverageTimeStat

internal class CoverageTimeStatsEntity: BaseEntity<CoverageTimeStat>(), UpdatableCoverageTimeStat {

    internal object Field {
        const val COVERAGE = "coverage"
        const val DURATION = "duration_millis"
        /**
         * The "duration" key holds the readable text, while the raw millis go under
         * "duration_millis".
         */
        const val DURATION_READABLE = "duration"
        const val CALL_STATUS = "call_status"
        const val NR_STATE = "nr_state"
    }

    var localCoverage: CoverageStat = CoverageStat.COVERAGE_UNKNOWN
    var localDuration: TimeDuration = TimeDuration.get(0L)
    var localDurationReadable: String? = null
    var localCallStatus: CallStatusStat = CallStatusStat.Unknown
    var localNrState: NrStateStat = NrStateStat.None

    override fun bind(data: CoverageTimeStat) {
        init(data.date)
        localCoverage = data.coverage
        localDuration = data.duration
        localDurationReadable = data.duration.toComplexReadableTime()
        localCallStatus = data.callStatus
        localNrState = data.nrState
    }

    override fun addDuration(duration: TimeDuration) {
        // Sums the millis and rebuilds the readable text so the two stay in step. For example,
        // 1500 ms stored plus 500 ms added gives 2000 ms. Assigning localDuration directly would
        // skip this sync.
        localDuration = TimeDuration.get(localDuration.millis + duration.millis)
        localDurationReadable = localDuration.toComplexReadableTime()

        refreshUpdateInfo()
    }

    override val coverage: CoverageStat
        get() = localCoverage

    override val duration: TimeDuration
        get() = localDuration

    override val callStatus: CallStatusStat
        get() = localCallStatus

    override val nrState: NrStateStat
        get() = localNrState
}
