/*
 * Builds the client info provider as a DeviceAppSnapshot over this context.
 */
package com.zalrobex.weplansdk

import android.content.Context

fun Context.createRepository(): ClientInfoProvider {
    return DeviceAppSnapshot(this)
}
