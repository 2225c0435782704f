/*
 * Creates the speed test stat repository over a Room datasource built from the Context. The
 * repository class is internal, so code outside the module reaches it through this public factory.
 */
package com.zalrobex.sdk.stats.repository.throughput.speedtest

import android.content.Context

import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStatRepository
import com.zalrobex.sdk.stats.repository.database.datasource.SpeedTestDataSourceRoom

class SpeedTestStatRepositoryFactory {
    companion object {
        fun create(context: Context): SpeedTestStatRepository<SpeedTestStat> {
            return DefaultSpeedTestStatRepository(SpeedTestDataSourceRoom(context))
        }
    }
}
