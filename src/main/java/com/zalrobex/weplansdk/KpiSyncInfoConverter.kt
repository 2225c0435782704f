/*
 * Turns a counted, dated event record into a KPI sync stat, translating its event kind into the
 * matching SdkKpiStat value while passing the count and date through.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.sync.KpiSyncInfoStat
import com.zalrobex.sdk.stats.domain.sync.SdkKpiStat
import com.zalrobex.utils.date.WeplanDate

class KpiSyncInfoConverter : ModelStatConverter<CountedDateEvent, KpiSyncInfoStat> {

    override fun parse(from: CountedDateEvent): KpiSyncInfoStat =
        object : KpiSyncInfoStat {
            // The kind is mapped once, while parse builds the object, whereas count and date are
            // read from the source record on every call.
            private val kpiStat = toSdkKpiStat(from.getInfo())
            override fun getCount(): Int = from.getCount()
            override fun getDate(): WeplanDate = from.getDate()
            override fun getKpiStat(): SdkKpiStat = kpiStat
        }

    override fun getFromClazz(): Class<CountedDateEvent> = CountedDateEvent::class.java

    /**
     * The when has no else branch, so it must cover every Event case and a new Event kind needs a
     * branch here before this compiles; most names match directly, but IndoorOutdoorEvent maps to
     * Indoor.
     */
    private fun toSdkKpiStat(e: Event): SdkKpiStat = when (e) {
        Event.CellDataEvent -> SdkKpiStat.CellData
        Event.GlobalThroughputEvent -> SdkKpiStat.GlobalThroughput
        Event.IndoorOutdoorEvent -> SdkKpiStat.Indoor
        Event.LocationEvent -> SdkKpiStat.Location
        Event.LocationCellEvent -> SdkKpiStat.LocationCell
        Event.PhoneEvent -> SdkKpiStat.Phone
        Event.PingEvent -> SdkKpiStat.Ping
        Event.ScanWifiEvent -> SdkKpiStat.ScanWifi
        Event.SpeedTestEvent -> SdkKpiStat.SpeedTest
        Event.TraceRouteEvent -> SdkKpiStat.TraceRoute
        Event.VideoEvent -> SdkKpiStat.Video
        Event.WebEvent -> SdkKpiStat.Web
        Event.YoutubeEvent -> SdkKpiStat.Youtube
        is Event.AnyEvent -> throw NotImplementedError()
    }
}
