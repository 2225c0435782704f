package com.zalrobex.speedtest.ui.shared.chart

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.common.enums.ChartType
import com.github.mikephil.charting.charts.BarChart
import d3.XAxis
import e3.BarData
import e3.BarDataSet
import e3.BarEntry
import f3.IndexAxisValueFormatter
import f3.ValueFormatter
import s0.Color
import s0.toArgb
import kotlin.math.roundToInt
import kotlin.math.roundToLong

class ChartView(context: Context) : LinearLayout(context) {

  /**
   * This is lazy so the lookup runs after init has inflated the layout into this view.
   */
  private val barChart by lazy { findViewById<BarChart>(R.id.bar_chart) }

  init {
    (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
      .inflate(R.layout.view_chart, this, true)
  }

  /**
   * For GROUPED, colors needs at least as many entries as values, or colors[index] throws. Chart
   * types other than GROUPED and STACKED never reach setData.
   */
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
      dataSet.m0(false)
      dataSet.n0(false)

      when (chartType) {
        ChartType.GROUPED -> {
          dataSet.k0(colors[index].toArgb())
        }
        ChartType.STACKED -> {
          dataSet.l0(colors.map { it.toArgb() })
        }
        else -> Unit
      }

      val dataSets = ArrayList<BarDataSet>()
      dataSets.add(dataSet)
      data.a(dataSet)
    }

    barChart.apply {
      setDrawValueAboveBar(false)
      setDrawGridBackground(false)
      setDrawMarkers(false)
      setDrawBarShadow(false)
      this.description.g(false)
      this.legend.g(false)
      this.setPinchZoom(true)
      this.offsetLeftAndRight(0)
      this.xAxis.h(this.context.getColor(R.color.grey))
      this.axisLeft.h(this.context.getColor(R.color.grey))
      this.xAxis.run {
        g(true)
        P(XAxis.XAxisPosition.BOTTOM)
        G(false)
        H(false)
        I(1.0f)
      }
      this.axisLeft.run {
        g(!hideLeftAxis)
        L(object : ValueFormatter() {
          override fun getFormattedValue(value: Float): String {
            // Left axis values are rounded to whole numbers, e.g. 12.6 shows as "13".
            return value.roundToInt().toString()
          }
        })
        G(false)
        E(0f)
      }
      this.axisRight.g(false)

      when (chartType) {
        ChartType.GROUPED -> {
          this.xAxis.F(true)
          this.xAxis.D(labels.size)
          // Label i is the i-th map value in iteration order, so the map's order must match the
          // bar order.
          this.xAxis.L(IndexAxisValueFormatter(labels.values))
          this.xAxis.E(0f)
          data.w(0.25f)
          this.setData(data)
          // Groups the bars of all data sets side by side
          this.P(0f, 0.25f,0f)
        }
        ChartType.STACKED -> {
          this.xAxis.E(-0.5f)
          this.xAxis.L(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
              // x is rounded to find its key, e.g. 2.4 reads labels[2]. A missing key shows an
              // empty label.
              return labels[value.roundToLong()].orEmpty()
            }
          })
          this.xAxis.F(false)
          this.setData(data)
        }
        else -> Unit
      }
      invalidate()
    }
  }
}
