/*
 * Combines StatsRepository and Filter2 and gives lastRecord a default of LocationCellEvent.
 */
package com.zalrobex.weplansdk

interface StateProvider3: StatsRepository, Filter2 {

    override val lastRecord: Event
        get() = Event.LocationCellEvent

}
