package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlLocationGroupDataSource

abstract class LocationGroupRepositoryProvider {

    companion object {

        /**
         * Each call creates a new SQL data source. The location and remote config repositories
         * come from the context's sdkRepositoryProvider.
         */
        fun createRepository(context: Context): LocationGroupRepository {
            val locationDataSource = SqlLocationGroupDataSource(context)
            return LocationSnapshotRepository(
                    locationDataSource,
                    context.repositoryProvider().getLocationRepository(),
                    context.repositoryProvider().getRemoteConfig()
            )
        }
    }
}
