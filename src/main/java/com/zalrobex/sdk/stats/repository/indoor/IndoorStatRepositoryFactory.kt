/*
 * Builds an indoor stats repository backed by IndoorDataSourceRoom. Each create call makes a new
 * data source and repository from the given Context, and nothing is cached.
 */
package com.zalrobex.sdk.stats.repository.indoor

import android.content.Context

import com.zalrobex.sdk.stats.domain.indoor.IndoorStat
import com.zalrobex.sdk.stats.domain.indoor.IndoorStatsRepository
import com.zalrobex.sdk.stats.repository.database.datasource.IndoorDataSourceRoom

class IndoorStatRepositoryFactory {
    companion object {
        fun create(context: Context):
                IndoorStatsRepository<IndoorStat> {
            return DefaultIndoorStatRepository(IndoorDataSourceRoom(context))
        }
    }
}
