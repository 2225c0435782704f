/*
 * Adapts a HintProvider into a CoverageTimeStat for the stats converter framework. getFromClazz
 * declares the accepted source type, and parse casts to that type before building the view.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.NrStateStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

internal class CoverageTimeStatConverter : ModelStatConverter<Any, Any?> {
    override fun getFromClazz(): Class<*> = HintProvider::class.java

    override fun parse(from: Any): CoverageTimeStat {
        // A source that is not a HintProvider fails here with a ClassCastException.
        return toCoverageTimeStat(from as HintProvider)
    }

    fun toCoverageTimeStat(from: HintProvider): CoverageTimeStat {
        // Each property reads from the HintProvider on every access rather than copying values, so
        // the stat reflects the provider's state at the moment it is read.
        return object : CoverageTimeStat {
            override val callStatus: CallStatusStat
                get() = from.callStatus.toCallStatusStat()
            /**
             * Coverage pairs the data coverage from the service state with the type of the primary
             * cell in the cell environment.
             */
            override val coverage: CoverageStat
                get() = from.serviceState.dataCoverage.toCoverageStatWithBand(from.cellEnvironment.getPrimaryCell().getType())
            override val date: WeplanDate
                get() = from.date
            override val duration: TimeDuration
                get() = TimeDuration.get(from.durationInMillis)
            override val nrState: NrStateStat
                get() = from.serviceState.nrState.toNrStateStat()
        }
    }
}
