/*
 * Stores any CallStat through create and reads call stats back as DATA for a date range.
 */
package com.zalrobex.sdk.stats.repository.call.datasource

import com.zalrobex.sdk.stats.domain.call.CallStat
import com.zalrobex.utils.date.WeplanDate

interface CallStatDataSource<DATA : CallStat> {
    fun create(callStat: CallStat)
    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA>
}
