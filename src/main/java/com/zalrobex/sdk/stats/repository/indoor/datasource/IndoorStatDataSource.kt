/*
 * Contract for saving one indoor stat and reading back stored entries, typed as DATA, between a
 * start and end date.
 */
package com.zalrobex.sdk.stats.repository.indoor.datasource

import com.zalrobex.sdk.stats.domain.indoor.IndoorStat
import com.zalrobex.utils.date.WeplanDate

interface IndoorStatDataSource<DATA : IndoorStat> {
    fun create(stat: IndoorStat)
    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA>
}
