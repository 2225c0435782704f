/*
 * Gives any Context the LifecycleController returned by InstanceProvider.getProvider.
 */
package com.zalrobex.weplansdk

import android.content.Context

fun Context.lifecycleController(): LifecycleController {
    return InstanceProvider.getProvider(this)
}
