package com.zalrobex.weplansdk

import android.content.Context

/**
 * Each toggle is created lazily on first request and reused after that, so repeated calls return
 * the same instance.
 */
internal class SdkDataProvider(context: Context): ToggleProvider {

    private val offToggle by lazy {
        OffToggle(context)
    }

    private val onToggle by lazy {
        BadAccuracyEventTrigger(context)
    }

    private val gateway by lazy {
        context.getGateway()
    }

    /**
     * Registration is wanted while there is no valid account.
     */
    override fun getPolicy(): FlagProvider = gateway.a()

    /**
     * The flag SdkSyncManager syncs the temporal id kpi with.
     */
    override fun getCurrentPolicy(): FlagProvider = gateway.k()

    override fun getOn(): Toggleable {
        return resolveOnToggle()
    }

    override fun getOff(): Toggleable {
        return resolveOffToggle()
    }

    private fun resolveOnToggle(): BadAccuracyEventTrigger {
        return onToggle
    }

    private fun resolveOffToggle(): OffToggle {
        return offToggle
    }

}
