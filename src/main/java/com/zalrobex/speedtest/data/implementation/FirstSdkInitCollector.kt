/*
 * Reads the first-SDK-init flag from each Preferences snapshot and passes that Boolean on to the
 * wrapped collector.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.Preferences
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl.Key
import kotlinx.coroutines.flow.FlowCollector

internal class FirstSdkInitCollector<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<T> {
    /**
     * Every value must be a Preferences, because T is cast without a check.
     */
    override suspend fun emit(value: T) {
        // A missing flag counts as a first init
        ((value as Preferences)[Key.FIRST_SDK_INIT] ?: true).also {
            collector.emit(it)
        }
    }
}
