/*
 * Produces a nullable SchedulerDefaultValuesDTO stream from Preferences; the repository is not
 * used here and is only handed to the collector, which uses its gson to decode the stored JSON.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.Preferences
import com.zalrobex.speedtest.data.dto.SchedulerDefaultValuesDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SchedulerDefaultValuesFlow(
    private val upstream: Flow<Preferences>,
    private val repository: PreferencesRepositoryImpl
) : Flow<SchedulerDefaultValuesDTO?> {

    override suspend fun collect(collector: FlowCollector<SchedulerDefaultValuesDTO?>) {
        // Each collect call subscribes upstream afresh, so decoding runs once per snapshot for
        // each collector.
        upstream.collect(SchedulerDefaultValuesFlowCollector(collector, repository))
    }
}
