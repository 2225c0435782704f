/*
 * Defines the fixed set of key performance indicators as a sealed hierarchy in which every member
 * is a data object, so each KPI exists once and is compared by type alone. Each one carries an
 * outlined icon, three string resource ids, a chart color and a selection flag held in Compose
 * state. WebTotal, Request, Response, Processing and Others share the Public icon and the web
 * color, so they differ only in their strings. NoKpi is the placeholder: it starts unselected, is
 * transparent, and uses one string id in all three text slots.
 */
package com.zalrobex.speedtest.data.data

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Analytics
import androidx.compose.material.icons.outlined.AvTimer
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.material.icons.outlined.FileUpload
import androidx.compose.material.icons.outlined.LinkOff
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material.icons.outlined.QueryStats
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.ui.theme.MyColor

/**
 * Holds every Key Performance Indicator
 * @property icon
 * @property textWithUnitsId
 * @property textId
 * @property unitsTextId
 * @property color
 */
@Stable
sealed class Kpi(
    val icon: ImageVector,
    val textWithUnitsId: Int,
    val textId: Int,
    val unitsTextId: Int,
    val color: Color,
    isSelected: Boolean
) {
    /**
     * Every subclass is a singleton object, so this state is created once per KPI and shared by
     * all readers for the life of the process. The constructor argument only seeds it, which is
     * why Download starts true and NoKpi starts false. A selection made on one screen is still
     * there when another screen reads the same object.
     */
    private val isSelectedDelegate = mutableStateOf(value = isSelected)

    /**
     * Forwards to the Compose state, so composables that read isSelected recompose after a write.
     * Data object equals and hashCode depend only on the type, so toggling this flag leaves a KPI
     * equal to itself and keeps it stable inside sets or as a map key.
     */
    var isSelected: Boolean
        get() = isSelectedDelegate.value
        set(value) { isSelectedDelegate.value = value }

    /**
     * Data object for Download Kpi
     */
    @Stable
    data object Download: Kpi(
        Icons.Outlined.FileDownload,
        R.string.kpi_download,
        R.string.kpi_download_prefix,
        R.string.units_throughput,
        MyColor.speedPrimary,
        true
    )

    /**
     * Data object for Upload Kpi
     */
    @Stable
    data object Upload: Kpi(
        Icons.Outlined.FileUpload,
        R.string.kpi_upload,
        R.string.kpi_upload_prefix,
        R.string.units_throughput,
        MyColor.speedSecondary,
        true
    )

    /**
     * Data object for Latency Kpi
     */
    @Stable
    data object Latency: Kpi(
        Icons.Outlined.AvTimer,
        R.string.kpi_latency,
        R.string.kpi_latency_prefix,
        R.string.units_latency,
        MyColor.pingPrimary,
        true
    )

    /**
     * Data object for Jitter Kpi
     */
    @Stable
    data object Jitter: Kpi(
        Icons.Outlined.QueryStats,
        R.string.kpi_jitter,
        R.string.kpi_jitter_prefix,
        R.string.units_latency,
        MyColor.pingSecondary,
        true
    )

    /**
     * Data object for PacketLoss Kpi
     */
    @Stable
    data object PacketLoss: Kpi(
        Icons.Outlined.LinkOff,
        R.string.kpi_packet_loss,
        R.string.kpi_packet_loss_prefix,
        R.string.units_packet_loss,
        MyColor.pingTertiary,
        true
    )

    /**
     * Data object for WebTotal Kpi
     */
    @Stable
    data object WebTotal: Kpi(
        Icons.Outlined.Public,
        R.string.kpi_web,
        R.string.kpi_web_prefix,
        R.string.units_latency,
        MyColor.webPrimary,
        true
    )

    /**
     * Data object for Request Kpi
     */
    @Stable
    data object Request: Kpi(
        Icons.Outlined.Public,
        R.string.kpi_request,
        R.string.kpi_request_prefix,
        R.string.units_latency,
        MyColor.webPrimary,
        true
    )

    /**
     * Data object for Response Kpi
     */
    @Stable
    data object Response: Kpi(
        Icons.Outlined.Public,
        R.string.kpi_response,
        R.string.kpi_response_prefix,
        R.string.units_latency,
        MyColor.webPrimary,
        true
    )

    /**
     * Data object for Processing Kpi
     */
    @Stable
    data object Processing: Kpi(
        Icons.Outlined.Public,
        R.string.kpi_processing,
        R.string.kpi_processing_prefix,
        R.string.units_latency,
        MyColor.webPrimary,
        true
    )

    /**
     * Data object for Others Kpi
     */
    @Stable
    data object Others: Kpi(
        Icons.Outlined.Public,
        R.string.kpi_others,
        R.string.kpi_others_prefix,
        R.string.units_latency,
        MyColor.webPrimary,
        true
    )

    /**
     * Data object for No Kpi selected
     */
    @Stable
    data object NoKpi: Kpi(
        Icons.Outlined.Analytics,
        R.string.kpi_text_no_kpi_selected,
        R.string.kpi_text_no_kpi_selected,
        R.string.kpi_text_no_kpi_selected,
        Color.Transparent,
        false
    )
}
