/*
 * A suspend edit over MutablePreferences that saves the throughput profiles as a single String.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.MutablePreferences
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl.Key

internal class ThroughputProfilesSetter(private val value: String): suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // The string is stored as given, and nothing here parses or validates it.
        preferences[Key.THROUGHPUT_PROFILES] = value
    }
}
