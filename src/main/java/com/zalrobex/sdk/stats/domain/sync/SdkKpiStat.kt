/*
 * The KPIs whose syncs KpiSyncInfoStat records.
 */
package com.zalrobex.sdk.stats.domain.sync

enum class SdkKpiStat {
    CellData, GlobalThroughput, Indoor, Location, LocationCell, Phone, Ping, ScanWifi, SpeedTest, TraceRoute, Video, Web, Youtube
}
