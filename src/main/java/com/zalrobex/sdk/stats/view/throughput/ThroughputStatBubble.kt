/*
 * Draws throughput samples as a bubble chart over time of day, with one colored series per
 * connection type. The layout is inflated in init and the chart is fetched lazily afterward.
 * setData takes the first sample's time as referenceMillis and groups samples by their connection
 * value in first-seen order. Each sample becomes a bubble whose X is its offset from
 * referenceMillis, whose Y is its throughput and whose size is its snapshot count. The X-axis
 * formatter adds referenceMillis back when it prints HH:mm labels.
 */
package com.zalrobex.sdk.stats.view.throughput

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.view.throughput.global.GlobalThroughputEntry
import com.github.mikephil.charting.charts.BubbleChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.BubbleData
import com.github.mikephil.charting.data.BubbleDataSet
import com.github.mikephil.charting.data.BubbleEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import androidx.core.content.ContextCompat
import org.joda.time.format.DateTimeFormat

internal class ThroughputStatBubble(context: Context) : FrameLayout(context) {

    // Base subtracted from epoch millis so that X values stay small enough for float precision
    private var referenceMillis = 0L

    /**
     * Lazy so that the lookup of cellBubbleChart runs only after init has inflated the layout.
     */
    private val bubbleChart: BubbleChart by lazy {
        findViewById<BubbleChart>(R.id.cellBubbleChart).apply {
            // X values are millis offset from referenceMillis, shown as hours and minutes
            xAxis.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return DateTimeFormat.forPattern("HH:mm").print(value.toLong() + referenceMillis)
                }
            })

            val yFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    // Drops the fraction, so a tick at 12.7 shows as 12.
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
            }.inflate(R.layout.network_cell_bubble_view, this, true)
    }

    /**
     * Mobile, roaming and tethering share one color, and each other connection kind has its own.
     */
    private fun getColorResourceId(stat: ConnectionStat): Int {
        return when(stat) {
            ConnectionStat.MOBILE, ConnectionStat.ROAMING, ConnectionStat.TETHERING -> R.color.connection_mobile
            ConnectionStat.WIFI -> R.color.connection_wifi
            ConnectionStat.UNKNOWN -> R.color.connection_unknown
        }
    }

    private fun getLabel(stat: ConnectionStat): String {
        return stat.readableName
    }

    private fun getThroughputReadable(throughput: Float): String {
        return rounded(throughput) + " Mb/s"
    }

    private fun rounded(throughput: Float): String {
        return String.format("%.2f", throughput)
    }

    private fun toBubbleDataSet(list: List<GlobalThroughputEntry>, stat: ConnectionStat): BubbleDataSet {
        return BubbleDataSet(list.map { entry -> toBubbleEntry(entry) }, getLabel(stat)).apply {
            // Data set color
            setColor(ContextCompat.getColor(context, getColorResourceId(stat)))
        }
    }

    /**
     * When the sample has a logo, the drawable is attached to the bubble; otherwise the same
     * bubble is built without one. Example: a sample with 5 snapshots gives a bubble of size 5 at
     * a Y equal to its throughput.
     */
    private fun toBubbleEntry(entry: GlobalThroughputEntry) = entry
        .logo
        ?.let { drawable ->
            BubbleEntry((entry.date.millis - referenceMillis).toFloat(), entry.throughput, entry.snapshots.toFloat(), drawable)
        } ?: BubbleEntry((entry.date.millis - referenceMillis).toFloat(), entry.throughput, entry.snapshots.toFloat())

    fun setData(data: List<GlobalThroughputEntry>) {
        // The base is the first sample, not the earliest one. An empty list sets it to 0 and
        // installs empty BubbleData.
        referenceMillis = data.firstOrNull()?.date?.millis ?: 0L
        // Unlike the scatter chart, this keeps every connection kind, including UNKNOWN, as its
        // own series.
        val dataSet = LinkedHashMap<ConnectionStat, MutableList<GlobalThroughputEntry>>()
        data.forEach { entry ->
            dataSet.getOrPut(entry.connection) { mutableListOf() }.add(entry)
        }

        val chartSet = LinkedHashMap<ConnectionStat, BubbleDataSet>()
        dataSet.forEach {
            chartSet[it.key] = toBubbleDataSet(it.value, it.key)
        }

        bubbleChart.data = BubbleData(chartSet.values.toList())
    }


}
