package com.zalrobex.weplansdk

import android.content.Context

internal object ProviderHolder
{
    private var provider: ServiceLocator? = null
    // Only the first context passed builds the locator; later contexts are ignored.
    // Synchronized: the SDK's threads ask for it at once at start, and a second locator built then
    // held KPI controllers that nothing enabled.
    @Synchronized
    fun getProvider(context: Context): ServiceLocator
    {
       return provider
                ?: ServiceLocator(context).also { provider = it }
    }
}
