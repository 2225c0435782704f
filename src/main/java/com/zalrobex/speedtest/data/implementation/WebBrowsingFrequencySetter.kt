/*
 * A suspend edit over MutablePreferences that saves the web browsing frequency as an Int.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.MutablePreferences
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl.Key

internal class WebBrowsingFrequencySetter(private val value: Int): suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Replaces any earlier frequency, and no limits are applied here.
        preferences[Key.WEB_BROWSING_FREQUENCY] = value
    }
}
