/*
 * Stores and reads speed test stats by passing each call directly to the injected datasource. It
 * adds no caching, validation or transformation of its own.
 */
package com.zalrobex.sdk.stats.repository.throughput.speedtest

import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStatRepository
import com.zalrobex.sdk.stats.repository.throughput.speedtest.datasource.SpeedTestStatDataSource
import com.zalrobex.utils.date.WeplanDate

internal class DefaultSpeedTestStatRepository<MODEL : SpeedTestStat>(
        private val dataSource: SpeedTestStatDataSource<MODEL>
) : SpeedTestStatRepository<MODEL> {

    override fun add(data: SpeedTestStat) {
        dataSource.create(data)
    }

    /**
     * Returns exactly the datasource's list for the range; how the two bounds are treated is
     * decided there.
     */
    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<MODEL> {
        return dataSource.getData(dateStart, dateEnd)
    }
}
