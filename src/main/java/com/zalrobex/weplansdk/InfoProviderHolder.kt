/*
 * Keeps one RepositoryProvider built from the first caller's context and returns that same
 * instance on every later call.
 */
package com.zalrobex.weplansdk

import android.content.Context

object InfoProviderHolder {

    private var provider: RepositoryProvider? = null

    fun getProvider(context: Context): RepositoryProvider {
        return provider ?: RepositoryProvider(context).also {
            provider = it
        }
    }
}
