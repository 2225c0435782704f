/*
 * Lazily creates one TelephonyRepositoryProvider on first request and returns that same instance
 * afterwards, so context arguments passed on later calls are ignored.
 */
package com.zalrobex.weplansdk

import android.content.Context

object RepositoryHolder2 {

    private var repository: SettingsProvider?=null
    fun getRepository(context: Context): SettingsProvider {
        if (repository == null){
            repository = TelephonyRepositoryProvider(
                    context
            )
        }
        return repository as SettingsProvider
    }

}
