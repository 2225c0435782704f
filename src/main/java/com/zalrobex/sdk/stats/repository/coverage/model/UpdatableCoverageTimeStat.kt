/*
 * A coverage time row whose duration grows as more time in the same state is added.
 */
package com.zalrobex.sdk.stats.repository.coverage.model

import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration

interface UpdatableCoverageTimeStat : CoverageTimeStat {
    fun addDuration(duration: TimeDuration)
}
