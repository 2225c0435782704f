/*
 * A suspend edit over MutablePreferences that stores whether the terms were accepted.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.MutablePreferences
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl.Key

internal class TermsAcceptedSetter(private val value: Boolean): suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // A false value is written too, so it replaces an earlier acceptance.
        preferences[Key.ACCEPTED_TERMS] = value
    }
}
