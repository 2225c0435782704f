/*
 * Converts each Preferences snapshot into a SchedulerFrequency by treating the
 * NETWORK_SPEED_FREQUENCY entry as an ordinal into entries, then emits it downstream.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.Preferences
import com.zalrobex.speedtest.common.enums.SchedulerFrequency
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl.Key
import kotlinx.coroutines.flow.FlowCollector

class NetworkSpeedFrequencyFlowCollector<T>(
    private val downstream: FlowCollector<SchedulerFrequency>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A missing key uses NONE's ordinal; a stored value outside 0 until entries.size, for
        // example -1, makes getOrElse return NONE instead of throwing.
        val result = SchedulerFrequency.entries.getOrElse(
            (value as Preferences)[Key.NETWORK_SPEED_FREQUENCY] ?:
            SchedulerFrequency.NONE.ordinal
        ) { SchedulerFrequency.NONE }

        downstream.emit(result)
    }
}
