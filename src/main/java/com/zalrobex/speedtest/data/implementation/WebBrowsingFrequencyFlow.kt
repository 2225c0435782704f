/*
 * Exposes the web browsing frequency as a Flow<SchedulerFrequency> built on a Flow<Preferences>;
 * collecting it collects upstream once through a new WebBrowsingFrequencyFlowCollector.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.Preferences
import com.zalrobex.speedtest.common.enums.SchedulerFrequency
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WebBrowsingFrequencyFlow(
    private val upstream: Flow<Preferences>
): Flow<SchedulerFrequency> {

    override suspend fun collect(collector: FlowCollector<SchedulerFrequency>) {
        upstream.collect(WebBrowsingFrequencyFlowCollector(collector))
    }
}
