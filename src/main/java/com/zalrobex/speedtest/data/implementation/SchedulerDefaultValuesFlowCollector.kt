/*
 * Decodes the JSON string stored under SCHEDULER_DEFAULT_VALUES into a SchedulerDefaultValuesDTO
 * for every snapshot and emits it, or emits null when nothing is stored.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.Preferences
import com.zalrobex.speedtest.data.dto.SchedulerDefaultValuesDTO
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl.Key
import kotlinx.coroutines.flow.FlowCollector

class SchedulerDefaultValuesFlowCollector<T>(
    private val downstream: FlowCollector<SchedulerDefaultValuesDTO?>,
    private val repository: PreferencesRepositoryImpl
): FlowCollector<T> {

    override suspend fun emit(value: T) {
        // An absent key skips parsing and emits null; malformed JSON makes Gson throw, and the
        // exception escapes emit and ends the upstream collection.
        val result =
            (value as Preferences)[Key.SCHEDULER_DEFAULT_VALUES]?.let { json ->
                repository.gson.fromJson(json, SchedulerDefaultValuesDTO::class.java)
            }

        downstream.emit(result)
    }
}
