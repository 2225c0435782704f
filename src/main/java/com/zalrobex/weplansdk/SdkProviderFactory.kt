/*
 * Builds a new DeviceInfo for this Context, passing the debug flag through.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal fun Context.createSdkProvider(debugEnabled: Boolean): ScreenStateInfo {
    return DeviceInfo(this, debugEnabled)
}
