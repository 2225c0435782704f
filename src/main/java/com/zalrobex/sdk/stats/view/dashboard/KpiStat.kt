/*
 * Lists every dashboard tile with its string id, icon, title, background color and the activity it
 * opens. The companion object holds the grid column count and the tile list used by
 * DashboardStatsView. Both start from defaults, 4 columns and every entry in declaration order,
 * and can only be changed together through updateItems. get turns a list of string ids into tiles,
 * and getById resolves a single id.
 */
package com.zalrobex.sdk.stats.view.dashboard

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.view.call.CallActivity
import com.zalrobex.sdk.stats.view.cell.data.CellDataActivity
import com.zalrobex.sdk.stats.view.cell.snapshot.NetworkCellActivity
import com.zalrobex.sdk.stats.view.coverage.CoverageTimeActivity
import com.zalrobex.sdk.stats.view.data.GlobalDataUsageStatActivity
import com.zalrobex.sdk.stats.view.indoor.IndoorActivity
import com.zalrobex.sdk.stats.view.location.cell.LocationCellActivity
import com.zalrobex.sdk.stats.view.ping.PingActivity
import com.zalrobex.sdk.stats.view.route.CellStatusRouteActivity
import com.zalrobex.sdk.stats.view.route.DeviceStatusRouteActivity
import com.zalrobex.sdk.stats.view.throughput.global.GlobalThroughputActivity
import com.zalrobex.sdk.stats.view.throughput.speedtest.SpeedTestActivity
import com.zalrobex.sdk.stats.view.video.VideoStatActivity
import com.zalrobex.sdk.stats.view.web.WebStatActivity

/**
 * In each entry the id equals the entry name, and it is the value get and getById match against.
 * clazz is the class put into the Intent when the tile is tapped. Several entries share an icon or
 * a color, so neither one identifies a tile.
 */
enum class KpiStat(
    val id: String,
    @DrawableRes val logoResourceId: Int,
    @StringRes val nameResourceId: Int,
    @ColorRes val backgroundColorResourceId: Int,
    val clazz: Class<*>
) {
    NetworkUsage(
        "NetworkUsage",
        R.drawable.ic_network_cell,
        R.string.stat_global_data_usage,
        R.color.networkUsage,
        GlobalDataUsageStatActivity::class.java
    ),
    CoverageTime(
        "CoverageTime",
        R.drawable.ic_network_cell,
        R.string.stat_coverage_time,
        R.color.statCoverageTime,
        CoverageTimeActivity::class.java
    ),
    CellData(
        "CellData",
        R.drawable.ic_network_cell,
        R.string.stat_cell_data,
        R.color.statCell,
        CellDataActivity::class.java
    ),
    CellSnapshot(
        "CellSnapshot",
        R.drawable.ic_network_cell,
        R.string.stat_cell_snapshot,
        R.color.statCell,
        NetworkCellActivity::class.java
    ),
    VideoAnalysis(
        "VideoAnalysis",
        R.drawable.ic_movie,
        R.string.stat_video_analysis,
        R.color.videoAnalysis,
        VideoStatActivity::class.java
    ),
    WebAnalysis(
        "WebAnalysis",
        R.drawable.ic_chrome,
        R.string.stat_web_analysis,
        R.color.statWebAnalysis,
        WebStatActivity::class.java
    ),
    Ping(
        "Ping",
        R.drawable.ic_wifi,
        R.string.stat_ping,
        R.color.statPing,
        PingActivity::class.java
    ),
    LocationCell(
        "LocationCell",
        R.drawable.ic_not_listed_location,
        R.string.stat_location_cell,
        R.color.locationCell,
        LocationCellActivity::class.java
    ),
    GlobalThroughput(
        "GlobalThroughput",
        R.drawable.ic_cloud_download,
        R.string.stat_global_throughput,
        R.color.statThroughput,
        GlobalThroughputActivity::class.java
    ),
    SpeedTest(
        "SpeedTest",
        R.drawable.ic_cloud_download,
        R.string.stat_speedtest,
        R.color.statThroughput,
        SpeedTestActivity::class.java
    ),
    Call(
        "Call",
        R.drawable.ic_call,
        R.string.stat_call,
        R.color.statCall,
        CallActivity::class.java
    ),
    Indoor(
        "Indoor",
        R.drawable.ic_indoor_outdoor,
        R.string.stat_indoor_outdoor,
        R.color.statIndoor,
        IndoorActivity::class.java
    ),
    DeviceStatus(
        "DeviceStatus",
        R.drawable.ic_cpu,
        R.string.stat_device_status,
        R.color.statCellStatus,
        DeviceStatusRouteActivity::class.java
    ),
    CellStatus(
        "CellStatus",
        R.drawable.ic_sim,
        R.string.stat_cell_status,
        R.color.statCellStatus,
        CellStatusRouteActivity::class.java
    );

    companion object {

        /**
         * Read when DashboardStatsView first builds its grid, so a change made after that point
         * does not alter a grid already on screen.
         */
        var columns: Int = 4
            private set

        /**
         * The default is declaration order, which becomes the order the tiles appear in the grid.
         */
        var items: List<KpiStat> = KpiStat.values().toList()
            private set

        /**
         * Unknown ids are dropped, while the order and any repeats in idList are kept. For
         * example, ["Ping", "Foo", "Ping"] gives [Ping, Ping].
         */
        fun get(idList: List<String>): List<KpiStat> {
            val stats = values().map { it.id }
            val available = idList.filter { stats.contains(it) }

            return available.mapNotNull { getById(it) }
        }

        /**
         * Returns null when no entry has that id. Matching is exact and case-sensitive.
         */
        fun getById(id: String) = values().find { it.id == id }

        /**
         * Replaces both values with no checks. New items take effect the next time initStats runs,
         * while the new column count only applies to a grid not yet built.
         */
        fun updateItems(columns: Int, items: List<KpiStat>) {
            this.columns = columns
            this.items = items
        }
    }
}
