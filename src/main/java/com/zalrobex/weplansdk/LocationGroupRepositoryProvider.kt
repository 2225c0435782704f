package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlLocationGroupDataSource

abstract class LocationGroupRepositoryProvider {

    companion object {

        /**
         * Each call creates a new SQL data source. The remote config repository and the preference
         * store come from the context's repositoryProvider.
         */
        fun createRepository(context: Context): LocationGroupRepository {
            val locationDataSource = SqlLocationGroupDataSource(context)
            return LocationSnapshotRepository(
                    locationDataSource,
                    context.repositoryProvider().getRemoteConfig(),
                    context.repositoryProvider().getPreferenceStore()
            )
        }
    }
}
