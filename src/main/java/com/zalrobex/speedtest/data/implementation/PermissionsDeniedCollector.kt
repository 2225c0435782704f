/*
 * Reduces each Preferences snapshot to the stored permissions-denied flag and forwards it
 * downstream.
 */
package com.zalrobex.speedtest.data.implementation

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class PermissionsDeniedCollector(private val downstream: FlowCollector<Boolean>): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val v = value[PreferencesRepositoryImpl.Key.PERMISSIONS_DENIED]
        // An unset key reads as false, meaning not denied.
        downstream.emit(v ?: false)
    }
}
