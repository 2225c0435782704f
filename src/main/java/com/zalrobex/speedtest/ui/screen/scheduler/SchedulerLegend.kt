/*
 * Shows the scheduler screen's legend in a bottom sheet with two sections, task types and schedule
 * settings, each a sticky header over a column of legend entries; the caller controls whether it
 * is shown and handles closing.
 */
package com.zalrobex.speedtest.ui.screen.scheduler

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.data.data.LegendData
import com.zalrobex.speedtest.ui.shared.legend.LegendBottomSheet
import com.zalrobex.speedtest.ui.shared.legend.legendDataColumn
import com.zalrobex.speedtest.ui.shared.legend.legendStickyHeaderText

@Composable
fun SchedulerLegend(
    visible: Boolean,
    onClose: () -> Unit,
) {
    // The context is read here so the sheet's content can look up header strings through it.
    val context = LocalContext.current
    LegendBottomSheet(
        visible,
        onClose
    ) {
        // Makes the context the receiver, so the unqualified getString calls below resolve against
        // it.
        with(context) {
            legendStickyHeaderText(getString(R.string.task_section_title_type))
            legendDataColumn(
                listOf(
                    LegendData.Ping,
                    LegendData.NetworkSpeed,
                    LegendData.WebBrowsing,
                )
            )

            legendStickyHeaderText(getString(R.string.schedule_section_title))
            // Entries are passed in display order, which places the DataSaver and HighPrecision
            // variants right after DataUsage.
            legendDataColumn(
                listOf(
                    LegendData.Frequency,
                    LegendData.DataUsage,
                    LegendData.DataUsage.DataSaver,
                    LegendData.DataUsage.HighPrecision,
                )
            )
        }
    }
}
