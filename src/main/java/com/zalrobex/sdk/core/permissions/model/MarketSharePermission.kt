/*
 * Keeps a market-share grant flag in a preference store. The flag reads false until
 * grantPermission saves true under MARKET_SHARE_PERMISSION_KEY, and the checker always reports
 * itself as available.
 */
package com.zalrobex.sdk.core.permissions.model

import android.content.Context
import android.provider.Settings
import com.zalrobex.weplansdk.PreferenceDataSourceProvider
import com.zalrobex.weplansdk.PreferenceStore

class MarketSharePermission(context: Context): PermissionChecker {

    companion object {
        const val MARKET_SHARE_PERMISSION_KEY = "market_share_permission"
    }

    /**
     * Created lazily on the first read or write, so constructing the checker touches no storage.
     */
    private val preferencesManager: PreferenceStore by lazy {
        PreferenceDataSourceProvider.createDataSource(context)
    }

    override fun isAvailable(): Boolean {
        return true
    }

    override fun isGranted(): Boolean {
        return preferencesManager.getBooleanPreference(MARKET_SHARE_PERMISSION_KEY, false)
    }

    fun grantPermission() {
        preferencesManager.saveBooleanPreference(MARKET_SHARE_PERMISSION_KEY, true)
    }

    override fun getPermissionActivityPath(): String {
        return Settings.ACTION_USAGE_ACCESS_SETTINGS
    }

}
