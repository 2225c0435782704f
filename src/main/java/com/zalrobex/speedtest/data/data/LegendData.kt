package com.zalrobex.speedtest.data.data

import Q.c_2
import T.p_2
import U.a_2
import U.e_2
import U.f_2
import U.i_2
import U.t_2
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import com.zalrobex.speedtest.R.string
import com.zalrobex.speedtest.ui.navigation.TabItem
import com.zalrobex.speedtest.ui.theme.MyColor
import y0.d_2

/**
 * A legend entry: title and description string resources, an optional icon with its tint,
 * and whether the entry is shown as a secondary item.
 */
sealed class LegendData(
    @StringRes val title: Int,
    @StringRes val description: Int,
    val icon: d_2?,
    val iconColor: Color?,
    val secondary: Boolean = false
) {

    data object WebUrl: LegendData(
        title = string.webUrl,
        description = string.webUrl_description,
        icon = e_2.a(c_2.b_2.a),
        iconColor = null
    )

    /**
     * The only entry outside the tab groups that sets a tint. The other top-level entries pass a
     * null color.
     */
    data object ConnectionType: LegendData(
        title = string.connectionType,
        description = string.connectionType_description,
        icon = p_2.a(c_2.a.a()),
        iconColor = MyColor.pingPrimary,
    )

    data object DataSource: LegendData(
        title = string.dataSource,
        description = string.dataSource_description,
        icon = t_2.a(c_2.b_2.a),
        iconColor = null
    )

    data object DataUsage: LegendData(
        title = string.dataUsage,
        description = string.dataUsage_description,
        icon = f_2.a(c_2.b_2.a),
        iconColor = null
    ) {

        /**
         * Nesting only scopes the name. This is a direct LegendData subclass, not a DataUsage, and
         * it has no icon, so it is marked as a secondary entry.
         */
        data object DataSaver : LegendData(
            title = string.dataSaver,
            description = string.dataSaver_description,
            icon = null,
            iconColor = null,
            secondary = true
        )

        /**
         * Same as DataSaver: secondary, no icon, and grouped under DataUsage by name only.
         */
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
        icon = U.d_2.a(c_2.b_2.a),
        iconColor = null
    )

    data object Period: LegendData(
        title = string.period,
        description = string.period_description,
        icon = i_2.a(c_2.b_2.a),
        iconColor = null
    )

    data object Frequency: LegendData(
        title = string.frequency,
        description = string.frequency_description,
        icon = T.c_2.a(c_2.a.a()),
        iconColor = null
    )

    data object Aggregation: LegendData(
        title = string.aggregation,
        description = string.aggregation_description,
        icon = a_2.a(c_2.b_2.a),
        iconColor = null
    )

    /**
     * Icon and tint come from the NetworkSpeed tab, so this entry follows any change to that tab's
     * look.
     */
    data object NetworkSpeed: LegendData(
        title = string.networkSpeed,
        description = string.networkSpeed_description,
        icon = TabItem.NetworkSpeed.icon,
        iconColor = TabItem.NetworkSpeed.color,
    ) {

        /**
         * Uses the KPI's own icon with the parent tab's color, so every child is tinted like its
         * group.
         */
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
     * Takes its icon and color from the Ping tab, the same pattern as NetworkSpeed.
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
     * Takes its icon and color from the WebBrowsing tab. The four children below share that color.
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
         * The icon comes from Kpi.WebTotal, not from a Kpi named Total.
         */
        data object Total: LegendData(
            title = string.total,
            description = string.total_description,
            icon = Kpi.WebTotal.icon,
            iconColor = TabItem.WebBrowsing.color
        )
    }
}
