/*
 * Decodes the ordinal stored under WEB_BROWSING_FREQUENCY in each Preferences snapshot into a
 * SchedulerFrequency and emits it downstream.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.Preferences
import com.zalrobex.speedtest.common.enums.SchedulerFrequency
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl.Key
import kotlinx.coroutines.flow.FlowCollector

class WebBrowsingFrequencyFlowCollector<T>(
    private val downstream: FlowCollector<SchedulerFrequency>
): FlowCollector<T> {

    override suspend fun emit(value: T) {
        // For example, with no stored value NONE's ordinal is looked up; a stored index that no
        // entry has, such as a negative number, also yields NONE instead of an
        // IndexOutOfBoundsException.
        val result = SchedulerFrequency.entries.getOrElse(
            (value as Preferences)[Key.WEB_BROWSING_FREQUENCY] ?: SchedulerFrequency.NONE.ordinal
        ) { SchedulerFrequency.NONE }

        downstream.emit(result)
    }
}
