/*
 * Maps a Flow<Preferences> to a Flow<SchedulerFrequency> for the ping setting; collecting it
 * collects upstream once and routes every snapshot through a new PingFrequencyFlowCollector.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.Preferences
import com.zalrobex.speedtest.common.enums.SchedulerFrequency
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PingFrequencyFlow(
    private val upstream: Flow<Preferences>
) : Flow<SchedulerFrequency> {

    override suspend fun collect(collector: FlowCollector<SchedulerFrequency>) {
        upstream.collect(PingFrequencyFlowCollector(collector))
    }
}
