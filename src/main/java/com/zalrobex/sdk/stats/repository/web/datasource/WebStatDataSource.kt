/*
 * Web stats can be created, looked up by id, where the result may be null, or listed between two
 * dates.
 */
package com.zalrobex.sdk.stats.repository.web.datasource

import com.zalrobex.sdk.stats.domain.web.WebStat
import com.zalrobex.utils.date.WeplanDate

interface WebStatDataSource<DATA : WebStat> {
    fun getById(id: Int): DATA?
    fun create(webStat: WebStat)
    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<DATA>
}
