/*
 * Answers RoamingState queries from two boolean preferences. Each is read from the data source at
 * most once per instance and then cached in memory, so this instance does not see later changes to
 * the stored values.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal class SdkServicePreferences(context: Context) : RoamingState {

    private val preferencesLazy = lazy {
        PreferenceDataSourceProvider.createDataSource(context)
    }

    private val preferences by preferencesLazy

    /**
     * A null value means the preference has not been read yet.
     */
    private var modifySdkServiceVisibilityCache: Boolean? = null
    private var modifySdkServiceChannelCache: Boolean? = null

    companion object {

        private const val ModifySdkServiceVisibility: String = "ModifySdkServiceVisibility"
        private const val ModifySdkServiceChannel: String = "ModifySdkServiceChannel"
    }

    override fun isRoaming(): Boolean {
        return (modifySdkServiceVisibilityCache ?: run {
            // A missing key defaults to true.
            preferences.getBooleanPreference(ModifySdkServiceVisibility, true).also {
                modifySdkServiceVisibilityCache = it
            }
        })
    }

    override fun isConnected(): Boolean {
        return (modifySdkServiceChannelCache ?: run {
            // A missing key defaults to false.
            preferences.getBooleanPreference(ModifySdkServiceChannel, false).also {
                modifySdkServiceChannelCache = it
            }
        })

    }
}
