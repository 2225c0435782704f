/*
 * Keeps one DataServiceManager for the process, created on demand from the application context
 * with BackServiceLauncher.
 */
package com.zalrobex.weplansdk

import android.content.Context

object SharedInstanceHolder {

    private var baseService: DataServiceManager? = null

    /**
     * Returns null until getOrCreate has run once.
     */
    fun getCached(): DataServiceManager? {
        return baseService
    }

    fun getOrCreate(context: Context): DataServiceManager {
        if (baseService == null) {
            baseService = DataServiceManager(context.applicationContext, BackServiceLauncher)
        }
        return baseService!!
    }

}
