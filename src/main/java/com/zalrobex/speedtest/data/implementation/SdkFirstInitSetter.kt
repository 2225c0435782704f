/*
 * A suspend edit over MutablePreferences that sets the first-SDK-init flag to true.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.MutablePreferences
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl.Key

internal class SdkFirstInitSetter : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // FirstSdkInitCollector also reads an absent flag as true.
        preferences[Key.FIRST_SDK_INIT] = true
    }
}
