package com.zalrobex.weplansdk

import android.content.Context

internal object ProviderHolder
{
    private var provider: ServiceLocator? = null
    // Only the first context passed builds the locator; later contexts are ignored.
    fun getProvider(context: Context): ServiceLocator
    {
       return provider
                ?: ServiceLocator(context).also { provider = it }
    }
}
