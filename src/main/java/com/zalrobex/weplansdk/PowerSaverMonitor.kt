/*
 * Watches the power-save mode and reports its state as events. startMonitoring registers a
 * PowerSaverReceiver for ACTION_POWER_SAVE_MODE_CHANGED. On each broadcast the receiver reads the
 * current state from the power saver repository and dispatches it. stopMonitoring unregisters that
 * same receiver, so it should only follow a matching start.
 */
package com.zalrobex.weplansdk

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import com.zalrobex.sdk.core.extension.registerSafeReceiver
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

class PowerSaverMonitor(private val context: Context): EventSource2<ToggleState2?>() {

    /**
     * The repository is fetched on the first getCurrentData call, not when the monitor is built.
     */
    private val powerManagerLazy = lazy { InfoProviderHolder.getProvider(context).getPowerSaverRepository() }
    private val powerManager by powerManagerLazy

    private val receiverLazy = lazy { PowerSaverReceiver(this) }
    private val powerReceiver: PowerSaverReceiver by receiverLazy

    override fun getStatusHistory(): DataEventType = DataEventType.PowerSaver

    override fun startMonitoring() {
        // Below Lollipop nothing is registered, so no events arrive.
        if (OSVersionUtils.isGreaterOrEqualThanLollipop()) {
            context.registerSafeReceiver(
                powerReceiver,
                    IntentFilter()
                    .apply {
                        addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)
                    }
            )
        }
    }

    override fun stopMonitoring() {
        if (OSVersionUtils.isGreaterOrEqualThanLollipop()) {
            context.unregisterReceiver(powerReceiver)
        }
    }

    override fun getCurrentData(): ToggleState2? = powerManager.state

    @TargetApi(21)
    class PowerSaverReceiver(private val monitor: PowerSaverMonitor): BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // The broadcast's own extras are ignored, and the state is read again from the
            // repository.
            monitor.dispatchEvent(monitor.getCurrentData())
        }
    }

}
