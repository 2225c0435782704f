/*
 * Turns a stream of Preferences snapshots into a stream of Booleans; each collect call starts its
 * own upstream collection through a new DataCollectionFlowCollector that converts every snapshot.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DataCollectionFlow(
    private val upstream: Flow<Preferences>
): Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(DataCollectionFlowCollector(collector))
    }
}
