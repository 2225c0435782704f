/*
 * Parses the JSON string stored under THROUGHPUT_PROFILES in each Preferences snapshot into a
 * ThroughputProfilesDTO with the repository's Gson, then emits the result downstream.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.Preferences
import com.zalrobex.speedtest.data.dto.ThroughputProfilesDTO
import kotlinx.coroutines.flow.FlowCollector

internal class ThroughputProfilesCollector(private val downstream: FlowCollector<ThroughputProfilesDTO?>,
                                           private val repository: PreferencesRepositoryImpl
): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val v = value[PreferencesRepositoryImpl.Key.THROUGHPUT_PROFILES]
        val j = parseProfiles(v)
        downstream.emit(j)
    }

    private fun parseProfiles(v: String?): ThroughputProfilesDTO? {
        // An absent key yields null without calling Gson, so downstream sees null rather than an
        // empty DTO.
        val toObject = if (v != null) repository.gson.fromJson(v, ThroughputProfilesDTO::class.java) else null
        return toObject
    }
}
