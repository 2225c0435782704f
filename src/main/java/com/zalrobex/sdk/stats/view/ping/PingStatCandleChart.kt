/*
 * Draws ping latency or jitter as candlesticks across the time of day, with one coloured series
 * per connection type. setData drops samples that have no stats, groups the rest by connection,
 * and turns each group into a CandleDataSet through toCandleDataSet, which picks the latency or
 * jitter converter for each entry. Each candle's wick runs from min to max, and its body is two
 * units tall and centred on the average. The layout is inflated in init, and the chart is looked
 * up lazily, so it is first read in setData once construction has finished.
 */
package com.zalrobex.sdk.stats.view.ping

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import com.zalrobex.sdk.stats.ResourceIds
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.ping.PingStat
import com.github.mikephil.charting.charts.CandleStickChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import androidx.core.content.ContextCompat

class PingStatCandleChart(context: Context) : FrameLayout(context) {

    /**
     * Chooses which measurement setData plots; LATENCY is the default.
     */
    enum class Stat {
        LATENCY, JITTER
    }

    /**
     * Series colour and label for each connection type; several ConnectionStat values share
     * UNKNOWN.
     */
    enum class PingElement(@ColorRes val colorResourceId: Int, val label: String) {
        MOBILE(ResourceIds.color.connection_mobile, "Mobile"),
        WIFI(ResourceIds.color.connection_wifi, "Wifi"),
        UNKNOWN(ResourceIds.color.connection_unknown, "Unknown")
    }

    private val chart: CandleStickChart by lazy {
        findViewById<CandleStickChart>(ResourceIds.id.candleChart).apply {
            // X values are minutes of the day divided by the multiplier, shown as HH:mm
            xAxis.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // Example: x 38 times 15 gives 570 minutes, which is hour 9 and minute 30,
                    // printed as "09:30"; fractional x values are truncated first.
                    val hourValue = value.toInt() * multiplier / 60
                    return "${if (hourValue < 10) "0" else ""}$hourValue:${if (value.toInt() * multiplier % 60 < 10) "0" else ""}${value.toInt() * multiplier % 60}"
                }
            })
            val yFormatter = object : ValueFormatter() {
                // Y axis labels are truncated to whole numbers.
                override fun getFormattedValue(value: Float, axis: AxisBase?): String = value.toInt().toString()
            }
            axisLeft.setValueFormatter(yFormatter)
            axisRight.setValueFormatter(yFormatter)
            axisRight.setEnabled(false)
            description.setEnabled(false)
            legend.setEnabled(false)
        }
    }
    /**
     * Width in minutes of one x unit. The axis formatter reads it only when labels are drawn, so
     * declaring it after the lazy chart works.
     */
    private val multiplier = 15

    private fun toCandleJitterEntry(statData: PingStat): CandleEntry {
        // Example: a sample at 14:50 is minute 890, so x is about 59.33 and its label truncates to
        // "14:45".
        val xVal: Float = statData.date.toLocalDate().minuteOfDay().toFloat() / multiplier
        // CandleEntry takes x, shadow high, shadow low, open and close, so max and min form the
        // wick, and an avg of 20 gives a body from 21 down to 19. The !! holds because setData
        // drops samples with null stats.
        return CandleEntry(
                xVal, statData.stats!!.jitter.max.toFloat(),
                statData.stats!!.jitter.min.toFloat(),
                statData.stats!!.jitter.avg.toFloat() + 1f,
                statData.stats!!.jitter.avg.toFloat() - 1f
        )
    }

    private fun toCandleLatencyEntry(statData: PingStat): CandleEntry {
        val xVal: Float = statData.date.toLocalDate().minuteOfDay().toFloat() / multiplier
        // Same shape as the jitter entry, built from latencyInfo instead.
        return CandleEntry(
                xVal, statData.stats!!.latencyInfo.max.toFloat(),
                statData.stats!!.latencyInfo.min.toFloat(),
                statData.stats!!.latencyInfo.avg.toFloat() + 1f,
                statData.stats!!.latencyInfo.avg.toFloat() - 1f
        )
    }

    private fun toCandleDataSet(items: List<PingStat>,
                                element: PingElement,
                                dataType: Stat
    ): CandleDataSet {
        val entries: MutableList<CandleEntry> = ArrayList(10)
        items.forEach { item ->
            val entry = when(dataType) {
                Stat.LATENCY -> toCandleLatencyEntry(item)
                Stat.JITTER -> toCandleJitterEntry(item)
            }
            entries.add(entry)
        }

        val candleSet = CandleDataSet(entries, element.label)
        candleSet.setColor(ContextCompat.getColor(context, element.colorResourceId))
        candleSet.setShadowColor(ContextCompat.getColor(context, element.colorResourceId))
        candleSet.setShadowWidth(1.0f)
        candleSet.setIncreasingPaintStyle(Paint.Style.FILL)
        candleSet.setIncreasingColor(ContextCompat.getColor(context, element.colorResourceId))
        candleSet.setDecreasingPaintStyle(Paint.Style.FILL)
        candleSet.setDecreasingColor(ContextCompat.getColor(context, element.colorResourceId))
        candleSet.setNeutralColor(Color.CYAN)
        candleSet.setShadowColorSameAsCandle(true)
        candleSet.setDrawValues(false)

        return candleSet
    }

    /**
     * ROAMING and TETHERING map to UNKNOWN, but setData groups by ConnectionStat, so each of them
     * can yield its own set with the same Unknown label and colour.
     */
    private fun toElement(connectionStat: ConnectionStat): PingElement = when (connectionStat) {
        ConnectionStat.UNKNOWN -> PingElement.UNKNOWN
        ConnectionStat.WIFI -> PingElement.WIFI
        ConnectionStat.MOBILE -> PingElement.MOBILE
        ConnectionStat.ROAMING -> PingElement.UNKNOWN
        ConnectionStat.TETHERING -> PingElement.UNKNOWN
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Must run before chart is first read, because its lazy lookup finds the chart inside this
        // inflated layout.
        inflater.inflate(ResourceIds.layout.candle_chart_view, this, true)
    }

    fun setData(pingStatsList: List<PingStat>, stat: Stat = Stat.LATENCY) {
        val candleSets: MutableList<CandleDataSet> = ArrayList(2)

        pingStatsList
            .filter { item -> item.stats != null }
            .groupBy { item -> item.connection }
            .filterValues { list -> list.isNotEmpty() }
            .forEach { (connection, list) ->
                candleSets.add(toCandleDataSet(list, toElement(connection), stat))
        }

        // Replaces any earlier data; an empty list, or one where every stats is null, gives a
        // chart with no sets.
        chart.data = CandleData(candleSets)
        chart.invalidate()
    }
}
