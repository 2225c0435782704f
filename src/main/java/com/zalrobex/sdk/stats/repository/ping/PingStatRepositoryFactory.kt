/*
 * Creates a ping stats repository that wraps a new PingDataSourceRoom built from the Context,
 * making new instances on each create call.
 */
package com.zalrobex.sdk.stats.repository.ping

import android.content.Context

import com.zalrobex.sdk.stats.domain.ping.PingStat
import com.zalrobex.sdk.stats.domain.ping.PingStatsRepository
import com.zalrobex.sdk.stats.repository.database.datasource.PingDataSourceRoom

class PingStatRepositoryFactory {
    companion object {
        fun create(context: Context): PingStatsRepository<PingStat> {
            return DefaultPingStatRepository(PingDataSourceRoom(context))
        }
    }
}
