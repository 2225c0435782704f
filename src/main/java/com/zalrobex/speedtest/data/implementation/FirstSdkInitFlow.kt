/*
 * Turns a Preferences flow into a Boolean flow of the first-SDK-init flag.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FirstSdkInitFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call collects upstream again through a fresh adapter.
        upstream.collect(FirstSdkInitCollector(collector))
    }
}
