/*
 * Stores web stats and reads them back either by id or by date range. Every call goes to one
 * datasource without any change to its arguments or results.
 */
package com.zalrobex.sdk.stats.repository.web

import com.zalrobex.sdk.stats.domain.web.WebStat
import com.zalrobex.sdk.stats.domain.web.WebStatsRepository
import com.zalrobex.sdk.stats.repository.web.datasource.WebStatDataSource
import com.zalrobex.utils.date.WeplanDate

internal class DefaultWebStatRepository<DATA : WebStat>(
    private val datasource: WebStatDataSource<DATA>
) : WebStatsRepository<DATA> {

    override fun add(data: WebStat) {
        datasource.create(data)
    }

    /**
     * Passes through the datasource's nullable result, so callers must handle a missing id.
     */
    override fun getById(id: Int): DATA? {
        return datasource.getById(id)
    }

    override fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA> {
        return datasource.getData(dateStart, dateEnd)
    }
}
