/*
 * Shows a bottom-sheet legend whose content depends on the selected chart tab. Inside the sheet it
 * emits three header-and-column pairs in a fixed order: the tab's common data entry, the chart
 * lines drawn on that tab, and the filter entries. Each list is picked by a when expression with
 * no else branch, so all three must cover every TabItem value, and a new value will not compile
 * until each gets a branch. Visibility and closing are passed straight through to
 * LegendBottomSheet.
 */
package com.zalrobex.speedtest.ui.screen.charts

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.data.data.LegendData
import com.zalrobex.speedtest.ui.navigation.TabItem
import com.zalrobex.speedtest.ui.shared.legend.LegendBottomSheet
import com.zalrobex.speedtest.ui.shared.legend.legendDataColumn
import com.zalrobex.speedtest.ui.shared.legend.legendStickyHeaderText

/**
 * Displays the chart legend in a bottom sheet for the selected tab.
 * It has three sections, each with a header: the common data, the chart lines and the filters.
 **/
@Composable
fun ChartLegend(
    visible: Boolean,
    tabSelected: TabItem,
    onClose: () -> Unit
) {

    // The context is read once here, during composition, and is used only to resolve the three
    // header strings inside the sheet content.
    val context = LocalContext.current

    LegendBottomSheet(
        visible = visible,
        onClose = onClose
    ) {

        // Common data info
        legendStickyHeaderText(context.getString(R.string.label_detail_common_data))
        // Exactly one common-data entry per tab: the tab's own LegendData group.
        val dataPoints = when (tabSelected) {
            TabItem.NetworkSpeed -> {
                listOf(
                    LegendData.NetworkSpeed
                )
            }
            TabItem.Ping -> {
                listOf(
                    LegendData.Ping
                )
            }
            TabItem.WebBrowsing -> {
                listOf(
                    LegendData.WebBrowsing
                )
            }
        }
        legendDataColumn(dataPoints)

        // Chart line info
        legendStickyHeaderText(context.getString(R.string.label_detail_common_lines))
        // Line entries per tab: two for network speed, three for ping and four for web browsing.
        val lines = when (tabSelected) {
            TabItem.NetworkSpeed -> {
                listOf(
                    LegendData.NetworkSpeed.Download,
                    LegendData.NetworkSpeed.Upload
                )
            }
            TabItem.Ping -> {
                listOf(
                    LegendData.Ping.Latency,
                    LegendData.Ping.Jitter,
                    LegendData.Ping.PacketLoss,
                )
            }
            TabItem.WebBrowsing -> {
                listOf(
                    LegendData.WebBrowsing.Total,
                    LegendData.WebBrowsing.Request,
                    LegendData.WebBrowsing.Processing,
                    LegendData.WebBrowsing.Response,
                )
            }
        }
        legendDataColumn(lines)

        // Filter info
        legendStickyHeaderText(context.getString(R.string.label_filter_list_title))
        // Network speed and ping share the same four filter entries; web browsing repeats them in
        // the same order and appends WebUrl as a fifth.
        val statics = when (tabSelected) {
            TabItem.NetworkSpeed, TabItem.Ping -> {
                listOf(
                    LegendData.DataSource,
                    LegendData.Period,
                    LegendData.Aggregation,
                    LegendData.Method,
                )
            }
            TabItem.WebBrowsing -> {
                listOf(
                    LegendData.DataSource,
                    LegendData.Period,
                    LegendData.Aggregation,
                    LegendData.Method,
                    LegendData.WebUrl,
                )
            }
        }
        legendDataColumn(statics)
    }


}
