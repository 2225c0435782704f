/*
 * Speed test stats are created one at a time and read back as a list of DATA for a start and end
 * date.
 */
package com.zalrobex.sdk.stats.repository.throughput.speedtest.datasource

import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat
import com.zalrobex.utils.date.WeplanDate

interface SpeedTestStatDataSource<DATA : SpeedTestStat> {
    fun create(speedTestStat: SpeedTestStat)
    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA>
}
