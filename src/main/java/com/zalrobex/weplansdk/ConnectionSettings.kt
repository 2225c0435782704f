/*
 * Defaults to the ping event and reports that default as the last record.
 */
package com.zalrobex.weplansdk

interface ConnectionSettings : Datable {
    override fun getDefault(): Event {
        return Event.PingEvent
    }

    override val lastRecord: Event
        get() = getDefault()
}
