/*
 * A suspend edit over MutablePreferences that records the given date as the scheduler's last web
 * browsing time.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.MutablePreferences
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl.Key
import com.zalrobex.utils.date.WeplanDate

internal class SchedulerLastWebBrowsingSetter(private val date: WeplanDate) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Only the millis value is kept, and it replaces the previous one.
        preferences[Key.SCHEDULER_LAST_WEB_BROWSING] = date.millis
    }
}
