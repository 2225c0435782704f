/*
 * A Datable whose last-record event defaults to the traceroute event.
 */
package com.zalrobex.weplansdk

interface ConnectivityReadable: Datable {

    override val lastRecord: Event
        get() = Event.TraceRouteEvent
}
