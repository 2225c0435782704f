/*
 * createStorage returns a new AppUserIdStore for the context on every call.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal abstract class StorageFactory2 {

    companion object StorageFactoryCompanion {
        fun createStorage(context: Context): NameHolder {
            return AppUserIdStore(context)
        }
    }

}
