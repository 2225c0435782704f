/*
 * Hosts an MPAndroidChart bar chart inflated from a layout and fills it through fillData. fillData
 * turns each list of entries into one bar data set, colors it, styles the axes and then applies
 * one of two layouts. GROUPED places the data sets side by side in groups labelled by index.
 * STACKED draws the sets at their own x values and labels each bar by looking up its rounded x in
 * the label map. Any other chart type keeps the default colors and sets no data on the chart.
 */
package com.zalrobex.speedtest.ui.shared.chart

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.common.enums.ChartType
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlin.math.roundToInt
import kotlin.math.roundToLong

class ChartView(context: Context) : LinearLayout(context) {

  /**
   * Resolved on first use, which comes after init has inflated view_chart into this layout, so the
   * lookup can find the chart.
   */
  private val barChart by lazy { findViewById<BarChart>(R.id.bar_chart) }

  init {
    (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
      .inflate(R.layout.view_chart, this, true)
  }

  fun fillData(
    values: List<ArrayList<BarEntry>>,
    colors: List<Color>,
    labels: Map<Long, String>,
    hideLeftAxis: Boolean,
    chartType: ChartType
  ) {
    val data = BarData()
    values.forEachIndexed { index, entries ->
      val dataSet = BarDataSet(entries, "")
      dataSet.setDrawIcons(false)
      dataSet.setDrawValues(false)

      when (chartType) {
        ChartType.GROUPED -> {
          // Each data set takes the color at its own index, so GROUPED needs at least as many
          // colors as there are entry lists.
          dataSet.setColor(colors[index].toArgb())
        }
        ChartType.STACKED -> {
          // Every data set gets the whole color list, and the chart cycles through it for the bar
          // segments.
          dataSet.setColors(colors.map { it.toArgb() })
        }
        else -> Unit
      }

      val dataSets = ArrayList<BarDataSet>()
      dataSets.add(dataSet)
      data.addDataSet(dataSet)
    }

    barChart.apply {
      setDrawValueAboveBar(false)
      setDrawGridBackground(false)
      setDrawMarkers(false)
      setDrawBarShadow(false)
      this.description.setEnabled(false)
      this.legend.setEnabled(false)
      this.setPinchZoom(true)
      this.offsetLeftAndRight(0)
      this.xAxis.setTextColor(this.context.getColor(R.color.grey))
      this.axisLeft.setTextColor(this.context.getColor(R.color.grey))
      this.xAxis.run {
        setEnabled(true)
        setPosition(XAxis.XAxisPosition.BOTTOM)
        setDrawAxisLine(false)
        setDrawGridLines(false)
        setGranularity(1.0f)
      }
      this.axisLeft.run {
        setEnabled(!hideLeftAxis)
        setValueFormatter(object : ValueFormatter() {
          override fun getFormattedValue(value: Float): String {
            // Left-axis labels show whole numbers, so 2.6 is shown as "3".
            return value.roundToInt().toString()
          }
        })
        setDrawAxisLine(false)
        setAxisMinimum(0f)
      }
      this.axisRight.setEnabled(false)

      when (chartType) {
        ChartType.GROUPED -> {
          this.xAxis.setCenterAxisLabels(true)
          // Group width is the group space plus each set's bar width and bar space. With three
          // data sets this is 0.25 + 3 × (0.25 + 0) = 1, so each label spans one x unit up to
          // labels.size.
          this.xAxis.setAxisMaximum(labels.size.toFloat())
          // Labels are picked by position in the map's iteration order, not by their Long keys.
          this.xAxis.setValueFormatter(IndexAxisValueFormatter(labels.values))
          this.xAxis.setAxisMinimum(0f)
          data.setBarWidth(0.25f)
          this.setData(data)
          // Groups the bars of all data sets side by side
          this.groupBars(0f, 0.25f,0f)
        }
        ChartType.STACKED -> {
          // Starting half a unit left of zero leaves room for the bar centered at x = 0.
          this.xAxis.setAxisMinimum(-0.5f)
          this.xAxis.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
              // The x value is rounded to a key, so 1.4 reads labels[1]; a missing key gives an
              // empty label.
              return labels[value.roundToLong()].orEmpty()
            }
          })
          this.xAxis.setCenterAxisLabels(false)
          this.setData(data)
        }
        else -> Unit
      }
      // Redraws the chart with the new data and settings.
      invalidate()
    }
  }
}
