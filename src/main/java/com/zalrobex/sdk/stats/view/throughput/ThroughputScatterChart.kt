/*
 * Draws throughput samples as a scatter plot over time of day, with one colored series per
 * connection kind and direction. The view inflates its layout in init, and the chart is looked up
 * lazily, so the lookup runs only after that inflation. setData takes the first sample's time as
 * referenceMillis and sorts samples into ThroughputElement groups via getElement. It then drops
 * the UNKNOWN group and turns each remaining group into a ScatterDataSet whose X values are
 * offsets from referenceMillis. The X-axis formatter adds referenceMillis back, so it reads
 * whatever value the latest setData call stored.
 */
package com.zalrobex.sdk.stats.view.throughput

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputType
import com.github.mikephil.charting.charts.ScatterChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.ScatterData
import com.github.mikephil.charting.data.ScatterDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import androidx.core.content.ContextCompat
import org.joda.time.format.DateTimeFormat

internal class ThroughputScatterChart(context: Context) : FrameLayout(context) {

    /**
     * Style of each plotted series: its color resource, point shape and legend label. UNKNOWN has
     * its own X shape, but setData never plots it.
     */
    enum class ThroughputElement(
        val colorResourceId: Int,
        val shape: ScatterChart.ScatterShape,
        val label: String
    ) {
        MOBILE_UPLOAD(
            R.color.connection_mobile_up,
            ScatterChart.ScatterShape.CIRCLE,
            "Mobile Up"
        ),
        MOBILE_DOWNLOAD(
            R.color.connection_mobile_down,
            ScatterChart.ScatterShape.CIRCLE,
            "Mobile Down"
        ),
        WIFI_UPLOAD(
            R.color.connection_wifi_up,
            ScatterChart.ScatterShape.CIRCLE,
            "Wifi Up"
        ),
        WIFI_DOWNLOAD(
            R.color.connection_wifi_down,
            ScatterChart.ScatterShape.CIRCLE,
            "Wifi Down"
        ),
        UNKNOWN(
            R.color.coverage_limited,
            ScatterChart.ScatterShape.X,
            "Unknown"
        )
    }

    // Subtracted from the epoch millis so that X values stay small enough for Float precision
    private var referenceMillis = 0L

    /**
     * Lazy so that findViewById runs on first use, after init has inflated the layout that
     * contains cellScatterChart; an earlier lookup would find no view.
     */
    private val chart: ScatterChart by lazy {
        findViewById<ScatterChart>(R.id.cellScatterChart).apply {
            // X values are millis after referenceMillis, shown as hours and minutes
            xAxis.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // Example: with referenceMillis 1_000_000 and an X value of 600_000, the label
                    // is the time of 1_600_000 ms printed in the default time zone.
                    return DateTimeFormat.forPattern("HH:mm").print(value.toLong() + referenceMillis)
                }
            })

            val yFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    // Truncates toward zero, so a tick at 2.9 shows as 2.
                    return value.toInt().toString()
                }
            }

            axisLeft.setValueFormatter(yFormatter)
            axisRight.setValueFormatter(yFormatter)

            // Hide the right axis and the chart description
            axisRight.setEnabled(false)
            description.setEnabled(false)
        }
    }

    init {
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
            .let {
                it as LayoutInflater
            }.inflate(R.layout.network_cell_scatter_view, this, true)
    }

    /**
     * Mobile, roaming and tethering all count as mobile. An Unknown throughput type or an UNKNOWN
     * connection yields UNKNOWN, which setData later drops.
     */
    private fun getElement(entry: ThroughputEntry): ThroughputElement {
        return when (entry.connection) {
            ConnectionStat.MOBILE, ConnectionStat.ROAMING, ConnectionStat.TETHERING -> {
                when (entry.type) {
                    ThroughputType.Upload -> ThroughputElement.MOBILE_UPLOAD
                    ThroughputType.Download -> ThroughputElement.MOBILE_DOWNLOAD
                    ThroughputType.Unknown -> ThroughputElement.UNKNOWN
                }
            }
            ConnectionStat.WIFI -> {
                when (entry.type) {
                    ThroughputType.Upload -> ThroughputElement.WIFI_UPLOAD
                    ThroughputType.Download -> ThroughputElement.WIFI_DOWNLOAD
                    ThroughputType.Unknown -> ThroughputElement.UNKNOWN
                }
            }
            ConnectionStat.UNKNOWN -> {
                ThroughputElement.UNKNOWN
            }
        }
    }

    private fun getThroughputReadable(throughput: Float): String {
        return rounded(throughput) + " Mb/s"
    }

    private fun rounded(throughput: Float): String {
        return String.format("%.2f", throughput)
    }

    private fun toBubbleDataSet(list: List<ThroughputEntry>, element: ThroughputElement): ScatterDataSet {
        return ScatterDataSet(list.map { entry -> toBubbleEntry(entry) }, element.label).apply {
            // Data set color and point shape
            setColor(ContextCompat.getColor(context, element.colorResourceId))
            setScatterShape(element.shape)
            setDrawValues(false)
        }
    }

    /**
     * X is the sample's offset from referenceMillis, so setData must set referenceMillis before
     * mapping. A sample earlier than the first one in the list gets a negative X.
     */
    private fun toBubbleEntry(entry: ThroughputEntry) = Entry((entry.date.millis - referenceMillis).toFloat(), entry.throughput)

    fun setData(data: List<ThroughputEntry>) {
        // Uses the first sample, not the earliest one. An empty list resets the base to 0 and
        // yields an empty chart.
        referenceMillis = data.firstOrNull()?.date?.millis ?: 0L
        // LinkedHashMap keeps the groups in the order in which their first sample appears, which
        // sets the series and legend order.
        val dataSet = LinkedHashMap<ThroughputElement, MutableList<ThroughputEntry>>()
        data.forEach { entry ->
            dataSet.getOrPut(getElement(entry)) { mutableListOf() }.add(entry)
        }

        val entriesToShow = LinkedHashMap<ThroughputElement, MutableList<ThroughputEntry>>()
        dataSet.forEach {
            val element = it.key
            // Unknown samples are grouped but never drawn.
            if (element == ThroughputElement.UNKNOWN) return@forEach
            entriesToShow[it.key] = it.value
        }

        val chartSet = LinkedHashMap<ThroughputElement, ScatterDataSet>()
        entriesToShow.forEach {
            chartSet[it.key] = toBubbleDataSet(it.value, it.key)
        }

        chart.data = ScatterData(chartSet.values.toList())
        // Requests a redraw so that the replaced data is shown.
        chart.invalidate()
    }

}
