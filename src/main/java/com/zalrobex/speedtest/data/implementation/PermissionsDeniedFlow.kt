/*
 * Exposes a Preferences flow as a Boolean flow of the permissions-denied flag, creating a new
 * PermissionsDeniedCollector on every collect.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PermissionsDeniedFlow(private val upstream: Flow<Preferences>
): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(PermissionsDeniedCollector(collector))
    }

}
