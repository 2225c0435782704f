/*
 * Builds device-info storage and the remote config repository from a given Context.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal fun Context.createStorage(): DeviceInfoProvider2 {
    return DeviceInfoSnapshot(this)
}

object ProviderFactory {

    fun provideRemoteConfigRepository(context: Context): RemoteConfigRepository {
        return RemoteConfigManager(context)
    }
}
