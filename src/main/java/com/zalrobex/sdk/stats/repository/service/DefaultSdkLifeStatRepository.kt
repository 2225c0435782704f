/*
 * Stores and reads SDK life stats by forwarding each call unchanged to one datasource, which holds
 * all filtering and persistence rules.
 */
package com.zalrobex.sdk.stats.repository.service

import com.zalrobex.sdk.stats.domain.service.SdkLifeStat
import com.zalrobex.sdk.stats.domain.service.SdkLifeStatRepository
import com.zalrobex.sdk.stats.repository.service.datasource.SdkLifeStatDataSource
import com.zalrobex.utils.date.WeplanDate

internal class DefaultSdkLifeStatRepository<DATA : SdkLifeStat>(
    private val datasource: SdkLifeStatDataSource<DATA>
) : SdkLifeStatRepository<DATA> {

    /**
     * Accepts any SdkLifeStat, not only DATA, and hands it to the datasource unchanged.
     */
    override fun add(data: SdkLifeStat) {
        datasource.create(data)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA> {
        return datasource.getData(dateStart, dateEnd)
    }
}
