/*
 * A suspend edit over MutablePreferences that writes the given Double under the
 * test-rating-appearance key.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.MutablePreferences
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl.Key

internal class TestRatingAppearanceSetter(private val value: Double): suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // The Double is stored unchanged and replaces any previous value.
        preferences[Key.TEST_RATING_APPEARANCE] = value
    }
}
