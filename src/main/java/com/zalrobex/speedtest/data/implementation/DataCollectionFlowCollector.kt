/*
 * Reads the DATA_COLLECTION entry from each Preferences snapshot and forwards one Boolean per
 * snapshot to the downstream collector.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.Preferences
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl.Key
import kotlinx.coroutines.flow.FlowCollector

class DataCollectionFlowCollector<T>(
    private val downstream: FlowCollector<Boolean>
): FlowCollector<T> {

    override suspend fun emit(value: T) {
        // An absent key yields true, so the flag reads true until false is stored; a value that is
        // not a Preferences makes the cast throw ClassCastException.
        val result = (value as Preferences)[Key.DATA_COLLECTION] ?: true
        downstream.emit(result)
    }
}
