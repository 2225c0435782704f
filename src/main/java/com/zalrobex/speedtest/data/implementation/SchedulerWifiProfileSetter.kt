/*
 * A suspend edit over MutablePreferences that writes the given integer as the scheduler's Wi-Fi
 * profile.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.MutablePreferences
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl.Key

internal class SchedulerWifiProfileSetter(private val value: Int): suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Replaces the earlier profile, and no bounds are checked here.
        preferences[Key.SCHEDULER_WIFI_PROFILE] = value
    }
}
