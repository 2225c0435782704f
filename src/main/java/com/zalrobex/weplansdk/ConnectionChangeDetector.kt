/*
 * Watches connectivity and Wi-Fi network-state broadcasts and dispatches the current connection
 * type only when it is known and differs from the last type seen. startMonitoring resets the
 * remembered type and registers the receiver, and stopMonitoring unregisters it, so the two calls
 * must be paired.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import com.zalrobex.sdk.core.extension.registerSafeReceiver

class ConnectionChangeDetector(private val context: Context): EventSource2<ConnectionType3>() {

    override fun getStatusHistory(): DataEventType = DataEventType.Connection

    private val connectionInfo: NetworkTypeProvider by lazy {
        NetworkTypeProvider(context)
    }

    private fun isChanged(connectionType: ConnectionType3): Boolean {
        return lastConnectionType != connectionType
    }

    override fun getCurrentData(): ConnectionType3 = connectionInfo.getNetworkType()

    private val connectionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val newConnectionType = connectionInfo.getNetworkType()
            // Unknown readings are never dispatched but are still stored below, so WIFI, then
            // UNKNOWN, then WIFI dispatches WIFI twice.
            if(!newConnectionType.isUnknown && isChanged(newConnectionType)) {
                dispatchEvent(newConnectionType)
            }
            lastConnectionType = newConnectionType
        }
    }

    private var lastConnectionType: ConnectionType3 = ConnectionType3.UNKNOWN

    override fun startMonitoring() {
        // After this reset, the first known type received is always dispatched, even if it matches
        // the type seen before the last stop.
        lastConnectionType = ConnectionType3.UNKNOWN

        val intentFilter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        }

        context.registerSafeReceiver(connectionReceiver, intentFilter)
    }

    override fun stopMonitoring() {
        context.unregisterReceiver(connectionReceiver)
    }
}
