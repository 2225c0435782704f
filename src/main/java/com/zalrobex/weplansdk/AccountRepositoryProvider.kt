/*
 * Builds an SdkAccountRepository over a SQLite-backed account data source on the first call and
 * caches it in this object, so later calls return that same instance and ignore the arguments
 * passed.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.user.datasource.SqlSdkAccountDataSource

internal object AccountRepositoryProvider {

    private var cachedRepository: SessionController? = null

    fun getAccountRepository(
        context: Context,
        simRepository: SimManager
    ): SessionController {
        return cachedRepository ?: kotlin.run {
            val accountDatasource = SqlSdkAccountDataSource(context)
            val repository = SdkAccountRepository(
                simRepository,
                accountDatasource
            )
            this.cachedRepository = repository

            return repository
        }
    }
}
