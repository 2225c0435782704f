/*
 * Connects the global throughput repository to its Room datasource. Every create call builds a
 * fresh pair from the Context and exposes only the domain interface, not the concrete repository
 * type.
 */
package com.zalrobex.sdk.stats.repository.throughput.global

import android.content.Context

import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStatRepository
import com.zalrobex.sdk.stats.repository.database.datasource.GlobalThroughputDataSourceRoom

class GlobalThroughputStatRepositoryFactory {
    companion object {
        fun create(context: Context): GlobalThroughputStatRepository<GlobalThroughputStat> {
            return DefaultGlobalThroughputStatRepository(GlobalThroughputDataSourceRoom(context))
        }
    }
}
