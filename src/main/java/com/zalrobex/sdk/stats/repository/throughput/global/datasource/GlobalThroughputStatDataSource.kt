/*
 * Contract for recording a global throughput stat and returning the entries, typed as DATA, that a
 * store holds between two dates.
 */
package com.zalrobex.sdk.stats.repository.throughput.global.datasource

import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat
import com.zalrobex.utils.date.WeplanDate

interface GlobalThroughputStatDataSource<DATA : GlobalThroughputStat> {
    fun create(globalThroughputStat: GlobalThroughputStat)
    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA>
}
