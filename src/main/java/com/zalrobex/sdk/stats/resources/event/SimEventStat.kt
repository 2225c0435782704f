package com.zalrobex.sdk.stats.resources.event

import com.zalrobex.sdk.stats.domain.sim.SimStat
import com.zalrobex.utils.date.WeplanDate

/**
 * The event of one SIM, with the SIM it belongs to and when it happened.
 */
interface SimEventStat<T> {
    val event: T
    val date: WeplanDate
    val simInfo: SimStat
}
