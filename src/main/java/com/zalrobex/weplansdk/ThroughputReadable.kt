/*
 * A Datable whose last-record event defaults to the web event.
 */
package com.zalrobex.weplansdk

interface ThroughputReadable: Datable {
    override val lastRecord: Event
        get() = Event.WebEvent
}
