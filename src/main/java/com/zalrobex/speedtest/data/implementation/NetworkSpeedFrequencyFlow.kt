/*
 * Presents a Flow<Preferences> as a Flow<SchedulerFrequency> for the network speed setting; every
 * collect subscribes upstream once, with the caller's collector wrapped in
 * NetworkSpeedFrequencyFlowCollector, which does the decoding.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.Preferences
import com.zalrobex.speedtest.common.enums.SchedulerFrequency
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NetworkSpeedFrequencyFlow(
    private val upstream: Flow<Preferences>
) : Flow<SchedulerFrequency> {

    override suspend fun collect(collector: FlowCollector<SchedulerFrequency>) {
        upstream.collect(NetworkSpeedFrequencyFlowCollector(collector))
    }
}
