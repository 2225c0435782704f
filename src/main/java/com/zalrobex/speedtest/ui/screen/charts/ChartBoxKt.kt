/*
 * Hosts a ChartView inside a themed Compose Box, adding it only when there is at least one data
 * series, and pushes the series, colors, labels and chart type into the view through fillData.
 */
package com.zalrobex.speedtest.ui.screen.charts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.zalrobex.speedtest.common.enums.ChartType
import com.zalrobex.speedtest.ui.shared.chart.ChartView
import com.github.mikephil.charting.data.BarEntry

@Composable
fun ChartBox(
    chartData: List<ArrayList<BarEntry>>,
    chartType: ChartType,
    emptyResults: Boolean,
    chartColors: List<Color>,
    labels: Map<Long, String>
) {
    // The themed background keeps the area consistent whether or not a chart is drawn.
    Box(
        modifier = Modifier
            .background(MaterialTheme.colors.background)
    ) {
        // With an empty chartData list no view is created, so only the background Box remains.
        if (chartData.isNotEmpty()) {
            // Compose runs factory once to build the view, then runs update after it and again on
            // recomposition, so each new chartData reaches fillData; emptyResults decides
            // hideLeftAxis.
            AndroidView(
                factory = { ChartView(it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 200.dp, max = 400.dp)
                    .fillMaxHeight(0.3f)
                    .padding(horizontal = 8.dp),
                update = { chartView ->
                    chartView.fillData(
                        values = chartData,
                        colors = chartColors,
                        labels = labels,
                        hideLeftAxis = emptyResults,
                        chartType = chartType
                    )
                }

            )
        }
    }
}
