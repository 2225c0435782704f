/*
 * Wraps a Flow<Preferences> so collectors receive the RATING_SUBMITTED flag; each collect call
 * forwards the upstream snapshots through a new RatingSubmittedFlowCollector.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RatingSubmittedFlow(
    private val upstream: Flow<Preferences>
): Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(RatingSubmittedFlowCollector(collector))
    }
}
