/*
 * Defines a closed set of legend entries, each a singleton holding string resource ids for its
 * title and description, plus an optional icon and tint. Entries nested inside another entry, such
 * as DataUsage.DataSaver or Ping.Jitter, still extend LegendData directly. The nesting only groups
 * their names, so they are not subtypes of their parent. The network speed, ping and web browsing
 * group headers take their icon and colour from the matching TabItem. Their children reuse that
 * tab colour with icons from the matching Kpi entry, so changing a tab's colour recolours its
 * whole group. Because the class is sealed, a `when` over LegendData must cover every object,
 * nested ones included.
 */
package com.zalrobex.speedtest.data.data

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Autorenew
import androidx.compose.material.icons.filled.SignalCellularAlt
import androidx.compose.material.icons.outlined.Analytics
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.DataUsage
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.Wifi
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.zalrobex.speedtest.R.string
import com.zalrobex.speedtest.ui.navigation.TabItem
import com.zalrobex.speedtest.ui.theme.MyColor

/**
 * A legend entry: title and description string resources, an optional icon with its tint,
 * and whether the entry is shown as a secondary item.
 */
sealed class LegendData(
    @StringRes val title: Int,
    @StringRes val description: Int,
    val icon: ImageVector?,
    val iconColor: Color?,
    val secondary: Boolean = false
) {

    /**
     * No tint is given here (iconColor is null), as with every entry outside the three KPI groups
     * except ConnectionType.
     */
    data object WebUrl: LegendData(
        title = string.webUrl,
        description = string.webUrl_description,
        icon = Icons.Outlined.BarChart,
        iconColor = null
    )

    /**
     * The one entry outside the tab groups with a fixed tint; it takes the ping palette's primary
     * colour from MyColor rather than from a TabItem.
     */
    data object ConnectionType: LegendData(
        title = string.connectionType,
        description = string.connectionType_description,
        icon = Icons.Default.SignalCellularAlt,
        iconColor = MyColor.pingPrimary,
    )

    data object DataSource: LegendData(
        title = string.dataSource,
        description = string.dataSource_description,
        icon = Icons.Outlined.Wifi,
        iconColor = null
    )

    /**
     * DataUsage has an icon but its two nested entries do not; they are the only objects that set
     * secondary to true.
     */
    data object DataUsage: LegendData(
        title = string.dataUsage,
        description = string.dataUsage_description,
        icon = Icons.Outlined.DataUsage,
        iconColor = null
    ) {

        /**
         * Both icon and iconColor are null here, so code that draws this entry must handle a
         * missing icon as well as a missing tint.
         */
        data object DataSaver : LegendData(
            title = string.dataSaver,
            description = string.dataSaver_description,
            icon = null,
            iconColor = null,
            secondary = true
        )

        data object HighPrecision : LegendData(
            title = string.highPrecision,
            description = string.highPrecision_description,
            icon = null,
            iconColor = null,
            secondary = true
        )
    }

    data object Method: LegendData(
        title = string.method,
        description = string.method_description,
        icon = Icons.Outlined.CalendarMonth,
        iconColor = null
    )

    data object Period: LegendData(
        title = string.period,
        description = string.period_description,
        icon = Icons.Outlined.History,
        iconColor = null
    )

    data object Frequency: LegendData(
        title = string.frequency,
        description = string.frequency_description,
        icon = Icons.Default.Autorenew,
        iconColor = null
    )

    data object Aggregation: LegendData(
        title = string.aggregation,
        description = string.aggregation_description,
        icon = Icons.Outlined.Analytics,
        iconColor = null
    )

    /**
     * Group header: its icon and colour come from TabItem.NetworkSpeed, and Download and Upload
     * below repeat that colour, so the whole group shares one tint.
     */
    data object NetworkSpeed: LegendData(
        title = string.networkSpeed,
        description = string.networkSpeed_description,
        icon = TabItem.NetworkSpeed.icon,
        iconColor = TabItem.NetworkSpeed.color,
    ) {

        data object Download: LegendData(
            title = string.download,
            description = string.download_description,
            icon = Kpi.Download.icon,
            iconColor = TabItem.NetworkSpeed.color
        )

        data object Upload: LegendData(
            title = string.upload,
            description = string.upload_description,
            icon = Kpi.Upload.icon,
            iconColor = TabItem.NetworkSpeed.color
        )
    }

    /**
     * Ping's three children reuse TabItem.Ping.color, each with its own Kpi icon.
     */
    data object Ping: LegendData(
        title = string.ping,
        description = string.ping_description,
        icon = TabItem.Ping.icon,
        iconColor = TabItem.Ping.color
    ) {

        data object Latency: LegendData(
            title = string.latency,
            description = string.latency_description,
            icon = Kpi.Latency.icon,
            iconColor = TabItem.Ping.color
        )

        data object Jitter: LegendData(
            title = string.jitter,
            description = string.jitter_description,
            icon = Kpi.Jitter.icon,
            iconColor = TabItem.Ping.color
        )

        data object PacketLoss: LegendData(
            title = string.packetLoss,
            description = string.packetLoss_description,
            icon = Kpi.PacketLoss.icon,
            iconColor = TabItem.Ping.color
        )
    }

    /**
     * Follows the same pattern as NetworkSpeed and Ping, with four children tinted by
     * TabItem.WebBrowsing.color.
     */
    data object WebBrowsing: LegendData(
        title = string.webBrowsing,
        description = string.webBrowsing_description,
        icon = TabItem.WebBrowsing.icon,
        iconColor = TabItem.WebBrowsing.color
    ) {

        data object Processing: LegendData(
            title = string.processing,
            description = string.processing_description,
            icon = Kpi.Processing.icon,
            iconColor = TabItem.WebBrowsing.color
        )

        data object Request: LegendData(
            title = string.request,
            description = string.request_description,
            icon = Kpi.Request.icon,
            iconColor = TabItem.WebBrowsing.color
        )

        data object Response: LegendData(
            title = string.response,
            description = string.response_description,
            icon = Kpi.Response.icon,
            iconColor = TabItem.WebBrowsing.color
        )

        /**
         * The icon comes from Kpi.WebTotal, unlike its siblings, whose Kpi entries share their own
         * names.
         */
        data object Total: LegendData(
            title = string.total,
            description = string.total_description,
            icon = Kpi.WebTotal.icon,
            iconColor = TabItem.WebBrowsing.color
        )
    }
}
