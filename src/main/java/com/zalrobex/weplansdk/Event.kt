/*
 * Defines the closed set of named event kinds: every kind except AnyEvent is a singleton object,
 * and fromName maps a name back to an event through the kpi of each KpiType.
 */
package com.zalrobex.weplansdk

sealed class Event(val name: String) {

    /**
     * The event a KPI repository reports as its default state: the event itself.
     */
    val defaultEvent: Event
        get() = this

    companion object {
        /**
         * Returns the kpi of the first KpiType whose kpi name equals the given name. For a name no
         * kpi matches, such as "Foo", it returns a new AnyEvent on each call.
         */
        fun fromName(name: String): Event {
            return KpiType.values().firstOrNull { it.kpi.name == name }?.kpi ?: AnyEvent()
        }
    }

    class AnyEvent : Event("Any")
    object TraceRouteEvent : Event("TraceRoute")
    object LocationEvent : Event("Location")
    object LocationCellEvent : Event("LocationCell")
    object CellDataEvent : Event("CellData")
    object SpeedTestEvent : Event("SpeedTest")
    object PingEvent : Event("Ping")
    object VideoEvent : Event("Video")
    object WebEvent : Event("Web")
    object YoutubeEvent : Event("Youtube")
    object ScanWifiEvent : Event("ScanWifi")
    object GlobalThroughputEvent : Event("GlobalThroughput")
    object PhoneEvent : Event("Phone")
    object IndoorOutdoorEvent : Event("IndoorOutdoor")

}
