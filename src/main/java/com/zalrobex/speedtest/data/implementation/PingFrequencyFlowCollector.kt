/*
 * Emits one SchedulerFrequency per Preferences snapshot, decoded from the ordinal stored under
 * PING_FREQUENCY.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.Preferences
import com.zalrobex.speedtest.common.enums.SchedulerFrequency
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl.Key
import kotlinx.coroutines.flow.FlowCollector

class PingFrequencyFlowCollector<T>(
    private val downstream: FlowCollector<SchedulerFrequency>
): FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A stored 1 maps to entries[1]; a missing entry resolves to NONE directly, and a negative
        // index or one at or beyond entries.size also resolves to NONE through getOrElse.
        val result = SchedulerFrequency.entries.getOrElse(
            (value as Preferences)[Key.PING_FREQUENCY] ?: SchedulerFrequency.NONE.ordinal) { SchedulerFrequency.NONE
        }

        downstream.emit(result)
    }
}
