/*
 * Ties each KPI kind to its Event, a display label and a multiSample flag. The flag defaults to
 * false, which leaves LocationGroup, ScanWifi, CellData and PhoneCall single-sample.
 */
package com.zalrobex.weplansdk

enum class KpiType(
    val kpi: Event,
    private val label: String,
    private val multiSample: Boolean = false) {

    LocationGroup(Event.LocationEvent, "Location Group"),
    ScanWifi(Event.ScanWifiEvent, "Scan Wifi"),
    CellData(Event.CellDataEvent, "Cell Data"),
    GlobalThrouhput(Event.GlobalThroughputEvent, "Global Throughput", true),
    Indoor(Event.IndoorOutdoorEvent, "Indoor Outdoor", true),
    LocationCell(Event.LocationCellEvent, "Location Cell", true),
    PhoneCall(Event.PhoneEvent, "Phone Call"),
    Ping(Event.PingEvent, "Ping", true),
    SpeedTest(Event.SpeedTestEvent, "SpeedTest", true),
    TraceRoute(Event.TraceRouteEvent, "TraceRoute", true),
    Video(Event.VideoEvent, "Video Analysis", true),
    WebAnalysis(Event.WebEvent, "Web Analysis", true),
    Youtube(Event.YoutubeEvent, "Youtube", true);

    companion object {
        /**
         * Linear search by declaration order: fromOrdinal(2) gives CellData, and any value outside
         * 0..12 gives null.
         */
        fun fromOrdinal(ordinal: Int): KpiType? = values().find { it.ordinal == ordinal}
    }
}
