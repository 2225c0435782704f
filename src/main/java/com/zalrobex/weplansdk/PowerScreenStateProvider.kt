/*
 * Maps the power manager's screen state to ACTIVE or INACTIVE, giving callers one answer across OS
 * releases.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.PowerManager
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

class PowerScreenStateProvider(context: Context): PowerStateProvider {

    private val powerManager: PowerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager

    override fun getState(): ScreenState {
        // From Lollipop on the isInteractive flag is read; older releases fall back to the
        // isScreenOn flag.
        return if((if(OSVersionUtils.isGreaterOrEqualThanLollipop()) powerManager.isInteractive else powerManager.isScreenOn)) ScreenState.ACTIVE else ScreenState.INACTIVE
    }
}
