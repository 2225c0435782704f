/*
 * Builds the EventCache as a TemporalIdProvider backed by an SQL temporal-id data source on the
 * given context, the caller's kpiRepositoryProvider and the remote config of the shared provider.
 * A new provider and data source are created on each call.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.user.datasource.SqlTemporalIdDataSource

internal object TemporalIdRepositoryFactory {

    /**
     * The remote config repository comes from the shared InfoProviderHolder provider, not from
     * kpiRepositoryProvider.
     */
    fun createRepository(
        context: Context,
        kpiRepositoryProvider: RepositoryProvider2,
        preferencesManager: PreferenceStore
    ): EventCache {
        return TemporalIdProvider(
            temporalIdDataSource = SqlTemporalIdDataSource(context),
            kpiRepositoryProvider = kpiRepositoryProvider,
            remoteConfigRepository = InfoProviderHolder.getProvider(context).getRemoteConfig()
        )
    }
}
