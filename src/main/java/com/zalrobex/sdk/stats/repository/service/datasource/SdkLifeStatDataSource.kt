/*
 * SDK life stats are saved one at a time and read back as DATA entries for a given start and end
 * date.
 */
package com.zalrobex.sdk.stats.repository.service.datasource

import com.zalrobex.sdk.stats.domain.service.SdkLifeStat
import com.zalrobex.utils.date.WeplanDate

interface SdkLifeStatDataSource<DATA : SdkLifeStat> {
    fun create(sdkLifeStat: SdkLifeStat)
    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA>
}
