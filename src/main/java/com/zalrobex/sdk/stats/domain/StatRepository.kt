package com.zalrobex.sdk.stats.domain

import com.zalrobex.utils.date.WeplanDate

/**
 * Stores stats of type T and reads them back as R for a date range.
 */
interface StatRepository<T, out R> {
    fun add(data: T)
    fun getData(dateStart: WeplanDate, dateEnd: WeplanDate): List<R>
}
