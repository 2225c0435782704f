/*
 * Builds the global data usage repository by wrapping a Room-backed data source for the given
 * context in the default pass-through repository.
 */
package com.zalrobex.sdk.stats.repository.data

import android.content.Context

import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStat
import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStatsRepository
import com.zalrobex.sdk.stats.repository.database.datasource.GlobalDataUsageDataSourceRoom

internal class GlobalDataUsageStatRepositoryFactory {

    companion object {
        fun create(context: Context): GlobalDataUsageStatsRepository<GlobalDataUsageStat> {
            val dataSource = GlobalDataUsageDataSourceRoom(context)
            // Each call builds a new data source and repository; nothing is cached here.
            return DefaultGlobalDataUsageStatRepository(dataSource)
        }
    }
}
