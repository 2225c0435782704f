/*
 * Draws a scatter chart of cell signal readings over time, with one coloured, shaped series per
 * cell technology. The layout is inflated into this frame at construction, and the chart inside it
 * is found and configured only on first use, the first time data is set. Callers pick the plotted
 * metric with setCurrentFilter and then call setData. setData also moves referenceMillis, and the
 * X-axis formatter adds it back when it prints each label, so both must use the same reference.
 */
package com.zalrobex.sdk.stats.view.cell

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.utils.logger.Logger
import com.github.mikephil.charting.charts.ScatterChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.ScatterData
import com.github.mikephil.charting.data.ScatterDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import org.joda.time.format.DateTimeFormat

internal class NetworkCellStatScatter @JvmOverloads constructor(
    context: Context
) : FrameLayout(context) {

    init {
        // Inflating with attachToRoot true adds the layout's views straight into this frame, so
        // the chart lookup below can find them.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(
            R.layout.network_cell_scatter_view,
            this, true
        )
    }

    // Subtracted from the epoch millis so that X values stay small enough for Float precision
    private var referenceMillis = 0L

    private val scatterChart: ScatterChart by lazy {
        findViewById<ScatterChart>(R.id.cellScatterChart).apply {
            // Each label is shown as HH:mm. value.toLong() drops any fraction of a millisecond
            // before referenceMillis is added back.
            this.xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // X values are millis after referenceMillis, held as Float.
                    val formatter = DateTimeFormat.forPattern("HH:mm")
                    Logger.Log.info("Date of $value = ${formatter.print(value.toLong() + referenceMillis)}")
                    return formatter.print(value.toLong() + referenceMillis)
                }
            }

            // toInt truncates toward zero, so -85.7 is shown as "-85". The same formatter is set
            // on the right axis even though that axis is then hidden.
            val yFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    return value.toInt().toString()
                }
            }
            this.axisLeft.valueFormatter = yFormatter
            this.axisRight.valueFormatter = yFormatter
            this.axisRight.isEnabled = false
            this.description.isEnabled = false
        }
    }

    private fun CellTypeStat.getLabel(): String {
        // WCDMA is labelled "UMTS". Every other type uses its readableName in upper case.
        return when(this) {
            CellTypeStat.WCDMA -> "UMTS"
            else -> this.readableName.uppercase()
        }
    }

    /**
     * Returns a colour int resolved through ContextCompat, not a resource id. CDMA and GSM share
     * the 2G colour. Because this when has no else branch, adding a CellTypeStat value means this
     * mapping must be updated before the code compiles.
     */
    private fun CellTypeStat.getScatterColorResourceId(): Int {
        return ContextCompat.getColor(
            context,
            when (this) {
                CellTypeStat.UNKNOWN -> R.color.coverage_signal_unknown
                CellTypeStat.CDMA -> R.color.coverage_signal_2g
                CellTypeStat.GSM -> R.color.coverage_signal_2g
                CellTypeStat.WCDMA -> R.color.coverage_signal_3g
                CellTypeStat.LTE -> R.color.coverage_signal_4g
                CellTypeStat.NR -> R.color.coverage_signal_5g
            }
        )
    }

    /**
     * CDMA and GSM share the circle shape, so the two can be told apart only by their legend
     * labels.
     */
    private fun CellTypeStat.getScatterShape(): ScatterChart.ScatterShape {
        return when (this) {
            CellTypeStat.UNKNOWN -> ScatterChart.ScatterShape.X
            CellTypeStat.CDMA -> ScatterChart.ScatterShape.CIRCLE
            CellTypeStat.GSM -> ScatterChart.ScatterShape.CIRCLE
            CellTypeStat.WCDMA -> ScatterChart.ScatterShape.TRIANGLE
            CellTypeStat.LTE -> ScatterChart.ScatterShape.SQUARE
            CellTypeStat.NR -> ScatterChart.ScatterShape.CHEVRON_UP
        }
    }

    /**
     * Maps a signal reading to the Y value. The default plots every point at 0, so
     * setCurrentFilter must be called before setData.
     */
    private var currentFilter: (CellSignalStat) -> Int = { 0 }

    fun setCurrentFilter(currentFilter: (CellSignalStat) -> Int) {
        this.currentFilter = currentFilter
    }

    fun setData(data: List<NetworkCellStat>) {
        // The reference comes from the first item, not the earliest one, so items dated before it
        // get negative X values. An empty list leaves the reference at 0 and gives the chart empty
        // ScatterData.
        referenceMillis = data.firstOrNull()?.date?.toLocalDate()?.millis ?: 0L
        scatterChart.data = data
            .filter {it.networkStat.coverage.isOn }
            .groupBy { it.cellStat.type }
            .map {

                val entries = it.value.map { stat ->
                    val current = this.currentFilter(stat.cellStat.signal)
                    // X is the millis of the item's toLocalDate() minus the reference. An item
                    // with the same value as the first item lands at x = 0.
                    Entry((stat.date.toLocalDate().millis - referenceMillis).toFloat(), current.toFloat())
                }

                if (entries.isNotEmpty()) {
                    val label = it.key.getLabel()
                    val dataSet = ScatterDataSet(entries, label).apply {
                        setScatterShape(it.key.getScatterShape())
                        this.color = it.key.getScatterColorResourceId()
                    }

                    dataSet
                } else {
                    null
                }
            }
            .filterNotNull()
            .let(::ScatterData)
    }
}
