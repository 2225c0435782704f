/*
 * Turns device shutdown broadcasts into PowerEvent.PowerOff events dispatched through
 * EventSource2, from startMonitoring until stopMonitoring.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.zalrobex.sdk.core.extension.registerSafeReceiver

class PowerOffMonitor(private val context: Context): EventSource2<PowerEvent>() {

    /**
     * Lazy so that register and unregister get the same instance, which unregisterReceiver
     * requires.
     */
    private val receiverLazy = lazy { PowerOffReceiver(this) }
    override fun getStatusHistory(): DataEventType = DataEventType.PowerOff

    override fun startMonitoring() {
        IntentFilter().apply {
            addAction(Intent.ACTION_SHUTDOWN)
            addAction("android.intent.action.QUICKBOOT_POWEROFF")
        }.also {
            context.registerSafeReceiver(receiver, it)
        }
    }

    /**
     * Android throws IllegalArgumentException for a receiver that is not registered, so call this
     * only after startMonitoring.
     */
    override fun stopMonitoring() {
        context.unregisterReceiver(receiver)
    }

    private val receiver: PowerOffReceiver
        get() = receiverLazy.value

    private class PowerOffReceiver(private val monitor: PowerOffMonitor): BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Intent contents are ignored, so either action sends the same event.
            monitor.dispatchEvent(PowerEvent.PowerOff)
        }
    }
}
