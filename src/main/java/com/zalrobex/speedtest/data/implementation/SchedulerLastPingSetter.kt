/*
 * A suspend edit over MutablePreferences that records the given date as the time of the
 * scheduler's last ping.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.MutablePreferences
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl.Key
import com.zalrobex.utils.date.WeplanDate

internal class SchedulerLastPingSetter(private val date: WeplanDate) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // The millis value overwrites whatever time was stored for the last ping.
        preferences[Key.SCHEDULER_LAST_PING] = date.millis
    }
}
