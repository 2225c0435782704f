/*
 * Contract for saving a ping stat and listing stored entries, typed as DATA, for a start and end
 * date.
 */
package com.zalrobex.sdk.stats.repository.ping.datasource

import com.zalrobex.sdk.stats.domain.ping.PingStat
import com.zalrobex.utils.date.WeplanDate

interface PingStatDataSource<DATA : PingStat> {
    fun create(pingStat: PingStat)
    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA>
}
