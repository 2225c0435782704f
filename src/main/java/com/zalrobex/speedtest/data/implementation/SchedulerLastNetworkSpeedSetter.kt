/*
 * A suspend edit over MutablePreferences, the shape DataStore edit takes, that records the given
 * date as the scheduler's last network speed time.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.MutablePreferences
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl.Key
import com.zalrobex.utils.date.WeplanDate

internal class SchedulerLastNetworkSpeedSetter(private val date: WeplanDate) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Stores the date's millis value and replaces any earlier entry.
        preferences[Key.SCHEDULER_LAST_NETWORK_SPEED] = date.millis
    }
}
