/*
 * Fills the shared legend bottom sheet with two sections for the test screen: first a header and a
 * column of the test categories, then a header and a column of the individual result metrics.
 * Visibility and closing are passed straight through to LegendBottomSheet.
 */
package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.data.data.LegendData
import com.zalrobex.speedtest.ui.shared.legend.LegendBottomSheet
import com.zalrobex.speedtest.ui.shared.legend.legendDataColumn
import com.zalrobex.speedtest.ui.shared.legend.legendStickyHeaderText

@Composable
fun TestLegend(
    visible: Boolean,
    onClose: () -> Unit
) {
    // The section titles are resolved through this Context, because the builder calls below take
    // plain strings.
    val context = LocalContext.current
    LegendBottomSheet(
        visible = visible,
        onClose = onClose,
    ) {
        legendStickyHeaderText(context.getString(R.string.results_table_test))
        legendDataColumn(
            listOf(
                LegendData.ConnectionType,
                LegendData.Ping,
                LegendData.NetworkSpeed,
                LegendData.WebBrowsing,
            )
        )
        legendStickyHeaderText(context.getString(R.string.results_table_results))
        // Metrics follow the category order of the first section: three ping entries, two speed
        // entries and four browsing entries, with none for connection type.
        legendDataColumn(
            listOf(
                LegendData.Ping.Latency,
                LegendData.Ping.Jitter,
                LegendData.Ping.PacketLoss,
                LegendData.NetworkSpeed.Download,
                LegendData.NetworkSpeed.Upload,
                LegendData.WebBrowsing.Total,
                LegendData.WebBrowsing.Request,
                LegendData.WebBrowsing.Response,
                LegendData.WebBrowsing.Processing,
            )
        )
    }
}
