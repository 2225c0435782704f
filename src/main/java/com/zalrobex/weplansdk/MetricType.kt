/*
 * Binds each collectible metric to the event kind it comes from and the batch mode used to
 * serialize it. Most event kinds appear twice: once as an AsArrayEvents constant and once as a V2
 * AsBatch constant. The companion find turns an (event, mode) pair back into its constant and
 * falls back to Any when nothing matches. Callers therefore get a non-null result even for pairs
 * no constant declares.
 */
package com.zalrobex.weplansdk

/**
 * Diferentes recolecciones de datos según tipo de evento
 */
enum class MetricType {

    /**
     * Array-of-events variants; WebEvent and SpeedTestEvent have no entry here, so find with
     * AsArrayEvents for either returns Any.
     */
    GlobalThroughput(Event.GlobalThroughputEvent, BatchMode.AsArrayEvents),
    Ping(Event.PingEvent, BatchMode.AsArrayEvents),
    CellData(Event.CellDataEvent, BatchMode.AsArrayEvents),
    PhoneCall(Event.PhoneEvent, BatchMode.AsArrayEvents),
    ScanWifi(Event.ScanWifiEvent, BatchMode.AsArrayEvents),
    TraceRoute(Event.TraceRouteEvent, BatchMode.AsArrayEvents),
    LocationGroup(Event.LocationEvent, BatchMode.AsArrayEvents),
    LocationCell(Event.LocationCellEvent, BatchMode.AsArrayEvents),
    Indoor(Event.IndoorOutdoorEvent, BatchMode.AsArrayEvents),
    Video(Event.VideoEvent, BatchMode.AsArrayEvents),
    Youtube(Event.YoutubeEvent, BatchMode.AsArrayEvents),

    /**
     * Batch variants; each shares its event with the array variant above, so kpi alone does not
     * identify the constant.
     */
    GlobalThroughputV2(Event.GlobalThroughputEvent, BatchMode.AsBatch),
    PingV2(Event.PingEvent, BatchMode.AsBatch),
    CellDataV2(Event.CellDataEvent, BatchMode.AsBatch),
    PhoneCallV2(Event.PhoneEvent, BatchMode.AsBatch),
    ScanWifiV2(Event.ScanWifiEvent, BatchMode.AsBatch),
    TraceRouteV2(Event.TraceRouteEvent, BatchMode.AsBatch),
    LocationGroupV2(Event.LocationEvent, BatchMode.AsBatch),
    LocationCellV2(Event.LocationCellEvent, BatchMode.AsBatch),
    IndoorV2(Event.IndoorOutdoorEvent, BatchMode.AsBatch),
    VideoV2(Event.VideoEvent, BatchMode.AsBatch),
    WebV2(Event.WebEvent, BatchMode.AsBatch),
    SpeedTestV2(Event.SpeedTestEvent, BatchMode.AsBatch),
    YoutubeV2(Event.YoutubeEvent, BatchMode.AsBatch),

    /**
     * These two are built from separate AnyEvent() calls; whether find can tell them apart depends
     * on how Event compares them, and if they compare equal the earlier one, SensorListWindow, is
     * returned for both.
     */
    SensorListWindow(Event.AnyEvent(), BatchMode.AsArrayEvents),
    MobilityInterval(Event.AnyEvent(), BatchMode.AsArrayEvents),
    /**
     * Any is the fallback find returns, and the only constant with BatchMode.Unknown.
     */
    Any(Event.AnyEvent(), BatchMode.Unknown);

    val kpi: Event
    val serializationMethod: BatchMode

    constructor(kpi: Event, serializationMethod: BatchMode) {
        this.kpi = kpi
        this.serializationMethod = serializationMethod
    }

    companion object {
        /**
         * Scans in declaration order and returns the first constant matching both fields, e.g.
         * (PingEvent, AsBatch) gives PingV2; a pair with no match gives Any.
         */
        fun find(kpi: Event, serializationMethod: BatchMode): MetricType {
            return MetricType.values().firstOrNull {
                it.kpi == kpi
                        && it.serializationMethod == serializationMethod
            } ?: MetricType.Any
        }
    }
}
