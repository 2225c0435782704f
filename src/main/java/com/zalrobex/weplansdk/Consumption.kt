package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * One consumption counter of ConsumptionRepository: what addConsumption stores for an event,
 * connection type and date.
 */
interface Consumption {
    val date: WeplanDate
    val event: Event
    val connection: ConnectionType3
    val count: Int
    val bytes: Long
    val bytesIn: Long
    val bytesOut: Long
    val duration: Long
}
