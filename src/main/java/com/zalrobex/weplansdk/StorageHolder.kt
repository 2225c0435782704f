/*
 * Gives static access to a Startable by passing the context to ServiceFactory.createService.
 */
package com.zalrobex.weplansdk

import android.content.Context

abstract class StorageHolder {
    companion object {

        fun createStorage(context: Context): Startable {
            return ServiceFactory.createService(context)
        }
    }
}
