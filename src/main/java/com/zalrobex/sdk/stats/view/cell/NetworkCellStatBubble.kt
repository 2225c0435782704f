/*
 * Draws cell readings that have coverage on as a bubble chart. Each cell technology gets its own
 * coloured data set, and each bubble sits at an hour and a signal value picked by the caller,
 * sized by how many readings share them. setCurrentFilter should be called before setData, because
 * the filter sets both the grouping key and the bubble height. The chart view is looked up only
 * after init has inflated the layout.
 */
package com.zalrobex.sdk.stats.view.cell

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.github.mikephil.charting.charts.BubbleChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.BubbleData
import com.github.mikephil.charting.data.BubbleDataSet
import com.github.mikephil.charting.data.BubbleEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler

class NetworkCellStatBubble(
    context: Context
) : FrameLayout(context) {

    /**
     * The default returns 0 for every signal, so all readings of one type in the same hour merge
     * into a single bubble at height 0.
     */
    private var currentFilter: (CellSignalStat) -> Int = { 0 }

    /**
     * Lazy, so findViewById runs on first use in setData, after init has inflated the layout;
     * looking it up any earlier would find nothing.
     */
    private val bubbleChart: BubbleChart by lazy {
        findViewById<BubbleChart>(R.id.cellBubbleChart).run {
            xAxis.valueFormatter = object : ValueFormatter() {
                // Pads single-digit hours, so 7f becomes "07:00" and 14.5f becomes "14:00".
                override fun getFormattedValue(value: Float): String = if (value < 10) "0${value.toInt()}:00" else "${value.toInt()}:00"
            }
            val yAxisFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String = value.toInt().toString()
            }
            axisLeft.valueFormatter = yAxisFormatter
            axisRight.valueFormatter = yAxisFormatter
            axisRight.isEnabled = false
            description.isEnabled = false
            this
        }
    }

    private val unknownCellDrawable: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.ic_coverage_null) }

    private val lteCellDrawable: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.ic_coverage_4g) }

    private val nrCellDrawable: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.ic_coverage_5g) }

    private val wcdmaCellDrawable: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.ic_coverage_3g) }

    private val gsmCellDrawable: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.ic_coverage_2g) }

    private val cdmaCellDrawable: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.ic_coverage_2g) }

    private val intValueFormatter = object {
        fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String = value.toInt().toString()
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.network_cell_bubble_view, this, true)
    }

    fun setCurrentFilter(currentFilter: (CellSignalStat) -> Int) {
        this.currentFilter = currentFilter
    }

    /**
     * With no else branch, this when has to cover every CellTypeStat value.
     */
    private fun getBubbleDrawable(stat: CellTypeStat): Drawable? = when (stat) {
        CellTypeStat.UNKNOWN -> unknownCellDrawable
        CellTypeStat.CDMA -> cdmaCellDrawable
        CellTypeStat.GSM -> gsmCellDrawable
        CellTypeStat.WCDMA -> wcdmaCellDrawable
        CellTypeStat.LTE -> lteCellDrawable
        CellTypeStat.NR -> nrCellDrawable
    }

    /**
     * A reading at 14:xx with a filter value of -95 gives "14--95". Readings of one type that
     * share a key become one bubble.
     */
    private fun getKey(stat: NetworkCellStat): String = "${stat.date.hourOfDay()}-${currentFilter(stat.cellStat.signal)}"

    private fun getLabel(stat: CellTypeStat): String = when (stat) {
        CellTypeStat.WCDMA -> "UMTS"
        else -> stat.readableName.uppercase()
    }

    /**
     * Returns the resolved colour value, not a resource id. CDMA and GSM share the 2G colour.
     */
    private fun getScatterColorResourceId(stat: CellTypeStat): Int = ContextCompat.getColor(
        context,
        when (stat) {
            CellTypeStat.UNKNOWN -> R.color.coverage_signal_unknown
            CellTypeStat.CDMA -> R.color.coverage_signal_2g
            CellTypeStat.GSM -> R.color.coverage_signal_2g
            CellTypeStat.WCDMA -> R.color.coverage_signal_3g
            CellTypeStat.LTE -> R.color.coverage_signal_4g
            CellTypeStat.NR -> R.color.coverage_signal_5g
        }
    )

    fun setData(data: List<NetworkCellStat>) {
        // Readings with coverage off are dropped, and the rest are grouped by cell type, one data
        // set per type.
        val coverageMap = data
            .filter { it.networkStat.coverage.isOn }
            .groupBy { it.cellStat.type }

        val bubbleDataSetList = coverageMap.map { (type, stats) ->
            val map = stats.groupBy { getKey(it) }
            // Each key group becomes one entry: x is the hour of its first reading (0 if that
            // chain gives null), y is the filter applied to its signal (Int.MAX_VALUE if null),
            // and size is the reading count. For example, three LTE readings at 14:xx with value
            // -95 give (14, -95, 3).
            val bubbleEntryList = map.values.map {
                BubbleEntry(
                    it.firstOrNull()?.date?.toLocalDate()?.withTimeAtStartOfHour()?.hourOfDay()?.toFloat() ?: 0f,
                    it.firstOrNull()?.cellStat?.signal?.let { signal -> currentFilter(signal) }?.toFloat() ?: Int.MAX_VALUE.toFloat(),
                    it.size.toFloat()
                )
            }
            BubbleDataSet(bubbleEntryList, getLabel(type)).apply {
                setDrawValues(false)
                color = getScatterColorResourceId(type)
            }
        }

        // Replaces all previous data sets; types with no readings in this call get no data set.
        bubbleChart.data = BubbleData(bubbleDataSetList.toMutableList())
    }

}
