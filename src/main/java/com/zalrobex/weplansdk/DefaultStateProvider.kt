/*
 * Gives StatsRepository implementers a default lastRecord of Event.PhoneEvent.
 */
package com.zalrobex.weplansdk

interface DefaultStateProvider: StatsRepository {
    override val lastRecord: Event
        get() = Event.PhoneEvent
}
