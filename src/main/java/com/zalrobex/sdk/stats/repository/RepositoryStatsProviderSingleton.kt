/*
 * Keeps one RepositoryStatsProvider for the process and creates it from the application context on
 * the first request.
 */
package com.zalrobex.sdk.stats.repository

import android.content.Context

import com.zalrobex.sdk.stats.domain.RepositoryStatsProvider

object RepositoryStatsProviderSingleton {

    /**
     * The getter yields the field only when it holds a ContextRepositoryStatsProvider; otherwise
     * it yields null.
     */
    private var instance: RepositoryStatsProvider? = null
        get() = when(field) {
            is ContextRepositoryStatsProvider -> field
            else -> null
        }
    
    /**
     * Because this method is synchronized, concurrent first calls create only one provider; later
     * calls return the stored one, whichever context they pass.
     */
    @Synchronized
    fun get(context: Context): RepositoryStatsProvider {
        return instance ?: kotlin.run {
            instance = ContextRepositoryStatsProvider(context.applicationContext)
            instance!!
        }
    }
}
