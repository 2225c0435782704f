/*
 * Adapts a Preferences flow into a flow of the Wi-Fi scheduler TestProfile.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.Preferences
import com.zalrobex.speedtest.common.enums.TestProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class WifiProfileFlow(private val upstream: Flow<Preferences>
): Flow<TestProfile> {

    override suspend fun collect(collector: FlowCollector<TestProfile>) {
        // Each collect subscribes upstream anew with its own collector, and nothing is shared
        // between collectors.
        upstream.collect(WifiProfileCollector(collector))
    }
}
