package com.zalrobex.sdk.stats.resources.event

/**
 * One event of the device, one entry per SIM.
 */
interface MultiSimEventStat<T> {
    val events: List<SimEventStat<T>>
}
