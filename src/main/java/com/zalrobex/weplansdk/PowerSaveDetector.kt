/*
 * Reports whether the system power saver is on as a toggle state. It reads PowerManager on
 * Lollipop and later and returns Unknown on earlier versions.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.BatteryManager
import android.os.PowerManager
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

class PowerSaveDetector(private val context: Context): StateProvider2 {

    private val powerManagerLazy = lazy {
        context.getSystemService(Context.POWER_SERVICE) as PowerManager
    }

    private val batteryManagerLazy = lazy {
        context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
    }

    private val powerManager: PowerManager
        get() = powerManagerLazy.value

    /**
     * PowerManager.isPowerSaveMode exists only from API 21, so older devices get Unknown instead
     * of a reading.
     */
    override fun getState(): ToggleState2 =
        if (OSVersionUtils.isGreaterOrEqualThanLollipop()) {
            ToggleState2.fromBoolean(powerManager.isPowerSaveMode)
        } else {
            ToggleState2.Unknown
        }

}
