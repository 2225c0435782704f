/*
 * Presents a Preferences flow as a flow of parsed throughput profiles, which is null when nothing
 * is stored.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.Preferences
import com.zalrobex.speedtest.data.dto.ThroughputProfilesDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ThroughputProfilesFlow(private val upstream: Flow<Preferences>,
                                      private val repository: PreferencesRepositoryImpl
): Flow<ThroughputProfilesDTO?> {

    override suspend fun collect(collector: FlowCollector<ThroughputProfilesDTO?>) {
        // Passes the repository so the collector can reach its gson for parsing.
        upstream.collect(ThroughputProfilesCollector(collector, repository))
    }
}
