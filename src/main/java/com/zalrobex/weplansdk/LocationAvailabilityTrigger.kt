/*
 * Tracks whether device location is switched on and emits a LocationAvailabilityState through the
 * EventSource2 dispatch when it changes. startMonitoring registers a receiver for location-mode
 * broadcasts and at once dispatches the current setting. The receiver then checks each broadcast
 * against the last dispatched state. Everything is skipped below Android 9.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import com.zalrobex.sdk.core.extension.registerSafeReceiver
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

class LocationAvailabilityTrigger(
    private val context: Context
): EventSource2<ValidityCheck>() {

    class LocationAvailabilityState(
        private val enabled: Boolean
    ) : ValidityCheck {

        override fun isValid(): Boolean {
            return enabled
        }

        override fun toString(): String {
            return "Location Available: ${enabled}"
        }

    }

    override fun getStatusHistory(): DataEventType = DataEventType.LocationAvailability

    private val receiverLazy = lazy {
        object: BroadcastReceiver() {

            override fun onReceive(context: Context, intent: Intent) {
                if (!OSVersionUtils.isGreaterOrEqualThanPie()) {
                    return
                }

                // Compares the last dispatched state from getData, or false if none, with the
                // system's current setting held in previousState, and dispatches that current
                // setting only when the two differ, so repeated broadcasts with no change emit
                // nothing.
                val isAvailable = getData()?.isValid() ?: false
                val previousState = locationManager.isLocationEnabled
                if (isAvailable != previousState) {
                    dispatchEvent(LocationAvailabilityState(previousState))
                }
            }
        }
    }

    private val receiver by receiverLazy

    private val locationManagerLazy = lazy {
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    private val locationManager by locationManagerLazy

    override fun startMonitoring() {
        if (OSVersionUtils.isGreaterOrEqualThanPie().not()) {
            return
        }

        val filter = IntentFilter()
        filter.addAction(LocationManager.MODE_CHANGED_ACTION)

        context.registerSafeReceiver(
            receiver, filter
        )

        // Seeds subscribers with the present setting before any broadcast arrives.
        val locationEnabled = locationManager.isLocationEnabled
        dispatchEvent(LocationAvailabilityState(locationEnabled))
    }

    override fun stopMonitoring() {
        // Guarded by the same version check as registration, because the receiver is only
        // registered on Android 9 and later.
        if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            context.unregisterReceiver(receiver)
        }
    }

}
