/*
 * Turns each DataStore Preferences snapshot into the mobile scheduler TestProfile, emitting
 * exactly one profile downstream per snapshot.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.Preferences
import com.zalrobex.speedtest.common.enums.TestProfile
import kotlinx.coroutines.flow.FlowCollector

internal class MobileProfileCollector(private val downstream: FlowCollector<TestProfile>
): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // The stored value is an index into TestProfile.entries, so reordering the enum changes
        // which profile it selects.
        val v = value[PreferencesRepositoryImpl.Key.SCHEDULER_MOBILE_PROFILE]
        // Missing or out-of-range stored index falls back to DATA_SAVER
        val item = TestProfile.entries.getOrNull(v ?: TestProfile.DATA_SAVER.ordinal) ?: TestProfile.DATA_SAVER
        downstream.emit(item)
    }
}
