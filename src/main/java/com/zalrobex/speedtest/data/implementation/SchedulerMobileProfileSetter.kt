/*
 * A suspend edit over MutablePreferences that writes the given integer as the scheduler's mobile
 * profile.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.MutablePreferences
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl.Key

internal class SchedulerMobileProfileSetter(private val value: Int): suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Overwrites any stored profile, and the value is not range-checked here.
        preferences[Key.SCHEDULER_MOBILE_PROFILE] = value
    }
}
