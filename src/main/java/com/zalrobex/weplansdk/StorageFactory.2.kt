package com.zalrobex.weplansdk

import android.content.Context

abstract class StorageFactory {

    companion object {

        /**
         * This always returns a new WifiInfoProvider for the given context.
         */
        fun createStorage(context: Context): ConnectionStateProvider {
            return WifiInfoProvider(context)
        }
    }
}
