/*
 * Reports whether a feature is enabled by asking the event repository, which is taken from the
 * context's provider once at construction.
 */
package com.zalrobex.weplansdk

import android.content.Context

class FeatureEnabledChecker(context: Context) : FlagProvider {

    private val repository = InfoProviderHolder.getProvider(context).eventRepository


    override fun isEnabled(): Boolean {
        return repository.isEnabled()
    }


}
