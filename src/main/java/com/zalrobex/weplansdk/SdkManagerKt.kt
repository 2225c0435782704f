/*
 * Gives any Context a shortcut to the provider held by ProviderHolder.
 */
package com.zalrobex.weplansdk

import android.content.Context

fun Context.getSdkManager(): ConnectivityProvider {
    return ProviderHolder.getProvider(this)
}
