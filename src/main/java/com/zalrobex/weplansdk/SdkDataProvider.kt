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
