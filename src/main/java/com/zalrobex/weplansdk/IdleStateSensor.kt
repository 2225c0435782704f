/*
 * Reports the device's doze state as an event source. startMonitoring registers one receiver for
 * both the deep and the light idle-mode broadcasts, then dispatches an immediate snapshot. Every
 * broadcast re-reads both flags from the power manager and dispatches again. The snapshot reuses
 * the Connectivity shape: the Wi-Fi flag carries deep idle and the mobile flag carries light idle.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import com.zalrobex.sdk.core.extension.registerSafeReceiver
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.date.WeplanDateUtils

internal class IdleStateSensor(private val context: Context): EventSource2<Connectivity>() {

    private val powerManager by lazy { context.getSystemService(Context.POWER_SERVICE) as PowerManager }
    /**
     * Created once and reused, so stopMonitoring unregisters the same instance that
     * startMonitoring registered. It ignores the intent's contents and always re-reads the current
     * state.
     */
    private val receiver by lazy {
        object: BroadcastReceiver() {
            override fun onReceive(ctx: Context?, intent: Intent?) {
                notifyCurrentData()
            }
        }
    }

    override fun getStatusHistory() = DataEventType.IdleStateSnapshot

    private fun isLightIdleMode(pm: PowerManager): Boolean {
        // On T and later the public property is used; older versions go through reflection.
        return if (OSVersionUtils.isGreaterOrEqualThanT()){
            pm.isDeviceLightIdleMode
        } else {
            isDeviceLightIdleModeCompat(pm)
        }
    }

    // Before Android T the light idle state is only reachable through a hidden method
    @Suppress("DEPRECATION")
    private fun isDeviceLightIdleModeCompat(pm: PowerManager): Boolean =
        try {
            // The method is looked up on the runtime class of the power manager. Any lookup,
            // access, invocation or cast failure yields false instead of propagating.
            pm::class.java
                .getDeclaredMethod("isLightDeviceIdleMode")
                .apply {
                    isAccessible = true
                }.invoke(pm) as Boolean
        } catch (e: Exception) {
            false
        }

    private fun notifyCurrentData() {
        dispatchEvent(getCurrentData())
    }

    override fun startMonitoring() {
        val filter = IntentFilter()
        filter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
        filter.addAction("android.os.action.LIGHT_DEVICE_IDLE_MODE_CHANGED")
        context.registerSafeReceiver(receiver, filter)
        // Dispatching right away gives listeners a state without waiting for the first idle-mode
        // change.
        notifyCurrentData()
    }

    override fun stopMonitoring() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so call this only after startMonitoring.
        context.unregisterReceiver(receiver)
    }

    override fun getCurrentData(): Connectivity {
        // Below Marshmallow the short-circuit makes both flags false without calling the idle-mode
        // APIs.
        return IdleStatus(
            deepIdle = OSVersionUtils.isGreaterOrEqualThanMarshmallow() && powerManager.isDeviceIdleMode,
            lightIdle = OSVersionUtils.isGreaterOrEqualThanMarshmallow() && isLightIdleMode(powerManager)
        )
    }

    class IdleStatus(
        private val deepIdle: Boolean,
        private val lightIdle: Boolean): Connectivity {

        override fun isWifiConnected(): Boolean = deepIdle

        override fun isMobileConnected(): Boolean = lightIdle

        override fun toString(): String {
            // The timestamp is taken when the text is built, not when the flags were read.
            return "IdleStatus -> Deep: ${isWifiConnected()}, Light: ${isMobileConnected()} at ${WeplanDateUtils.formatDateTime(WeplanDateUtils.now())}"
        }
    }

}
