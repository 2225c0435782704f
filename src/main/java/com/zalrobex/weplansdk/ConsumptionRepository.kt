/*
 * Stores consumption records of counts, bytes in and out and duration, keyed by date, event and
 * connection type, and reads them back by event, optionally narrowed to one connection and a date
 * range.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface ConsumptionRepository {
    fun getConsumptions(event: Event): List<Consumption>
    fun getConsumptions(
        event: Event,
        connection: ConnectionType3,
        fromDate: WeplanDate,
        toDate: WeplanDate
    ): List<Consumption>

    fun isEmpty(): Boolean
    fun clear()

    /**
     * The date defaults to the start of the current local day, so callers that omit it file
     * records per day; byte and duration fields default to zero.
     */
    fun addConsumption(
        date: WeplanDate = WeplanDateUtils.now().toLocalDate().withTimeAtStartOfDay(),
        event: Event,
        connection: ConnectionType3,
        count: Int,
        bytes: Long = 0L,
        bytesIn: Long = 0L,
        bytesOut: Long = 0L,
        duration: Long = 0L
    )

    fun save(consumptions: List<Consumption>)
}
