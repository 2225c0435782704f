package com.zalrobex.weplansdk

import android.content.Context

object ProviderFactory {

    /**
     * Creates a new RemoteConfigManager on every call. Nothing is cached.
     */
    fun provideRemoteConfigRepository(context: Context): RemoteConfigRepository {
        return RemoteConfigManager(context)
    }
}
