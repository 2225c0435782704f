/*
 * A stats repository whose last record is fixed to the global throughput event.
 */
package com.zalrobex.weplansdk

interface StatsSource : StatsRepository {

    override val lastRecord: Event
        get() = Event.GlobalThroughputEvent

}
