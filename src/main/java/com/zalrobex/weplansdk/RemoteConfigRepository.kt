package com.zalrobex.weplansdk

/**
 * The SDK's remote config, as RemoteConfigManager serves it.
 */
interface RemoteConfigRepository : RemoteRepository {

    /**
     * Hands the callback the current config once it is available, as getConfigAsync does.
     */
    override fun onConfigUpdate(callback: (RemoteConfig) -> Unit) {
        getConfigAsync(callback)
    }
}
