/*
 * Creates one SdkDataProvider from the application context on first call, under a lock, and
 * returns that cached instance afterwards.
 */
package com.zalrobex.weplansdk

import android.content.Context

object SdkRepositoryHolder {

    private var cached: ToggleProvider? = null

    @Synchronized
    fun getRepository(context: Context): ToggleProvider {
        val cachedRepository = cached ?: SdkDataProvider(context.applicationContext).also {
            this.cached = it
        }

        return cached ?: cachedRepository
    }
}
