package com.zalrobex.weplansdk

import android.content.Context

internal abstract class StorageFactory {
    companion object {
        /**
         * Always returns a SharedPreferencesStorage (the Firehose sync policy); both arguments are handed straight to it.
         */
        fun create(context: Context, preferences: PreferenceStore): ServiceStateChecker {
            return SharedPreferencesStorage(context, preferences)
        }

        /**
         * This always returns a new WifiInfoProvider for the given context.
         */
        fun createStorage(context: Context): ConnectionStateProvider {
            return WifiInfoProvider(context)
        }
    }
}
