/*
 * Picks the connectivity monitor by OS version. Lollipop and newer get an
 * AndroidConnectivityMonitor built from the context. Older versions get a monitor whose getManager
 * returns null and whose listen and removeListener do nothing, so callers must handle a null
 * manager.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

internal object ConnectivityMonitorFactory {
    fun createMonitor(context: Context): AdapterProvider {
        return if (OSVersionUtils.isGreaterOrEqualThanLollipop()) AndroidConnectivityMonitor(context) else EmptyConnectivityMonitor()
    }

    // No-op monitor used below Lollipop
    class EmptyConnectivityMonitor : AdapterProvider {
        override fun getManager(): ConnectivityInfo? {
            return null
        }

        override fun listen(connectivityListener: ListenerRegistry, transport: NetworkType, networkCapabilities: List<NetworkCapability>) {
        }

        override fun removeListener(connectivityListener: ListenerRegistry) {
        }
    }
}
