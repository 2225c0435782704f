/*
 * Caches one DeviceProviderRegistry, built from the application context on first request, and
 * returns it on every later call.
 */
package com.zalrobex.weplansdk

import android.content.Context

object RepositoryHolder {

    private var repository: EventDataProvider? = null

    fun getRepository(context: Context): EventDataProvider {
        return repository
            ?: DeviceProviderRegistry(context.applicationContext).apply {
                repository = this
            }
    }

}
