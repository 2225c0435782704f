/*
 * Maps each Preferences snapshot to a Boolean and passes it on, one emission per snapshot.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.Preferences
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl.Key
import kotlinx.coroutines.flow.FlowCollector

class RatingSubmittedFlowCollector<T>(
    private val downstream: FlowCollector<Boolean>
): FlowCollector<T> {

    override suspend fun emit(value: T) {
        // An unset key means false, so only an explicitly stored true reports submission; the
        // value must be a Preferences or the cast throws.
        val result = (value as Preferences)[Key.RATING_SUBMITTED] ?: false
        downstream.emit(result)
    }
}
