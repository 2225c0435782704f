/*
 * Each invocation reads the telephony identity from the provider's cell environment for the held
 * context.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal class NetConnectionInfoFactory(private val context: Context) : () -> TelephonyIdentity {

    override fun invoke(): TelephonyIdentity {
        return InfoProviderHolder.getProvider(context).getCellEnvironment().getTelephonyInfo()
    }
}
