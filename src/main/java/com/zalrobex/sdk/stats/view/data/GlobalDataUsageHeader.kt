/*
 * Binds a per-period network usage summary into a sticky section header: total time, mobile data
 * and Wi-Fi data as text, plus two horizontal stacked bars split by carrier. Each bar gets one
 * layer per carrier entry, coloured through `NetworkOperatorInfoSpain` and sized by that carrier's
 * duration or mobile bytes. The nested `Hourly` and `Daily` subclasses call the shared `bind`
 * first and then write the date label in their own format. Clicking the header hands the bound
 * summary to the callback.
 */
package com.zalrobex.sdk.stats.view.data

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.view.NetworkOperatorInfoSpain
import com.zalrobex.sdk.stats.view.utils.HorizontalStackedCustomView
import com.zalrobex.utils.date.WeplanDate
import org.zakariya.stickyheaders.SectioningAdapter
import org.joda.time.format.DateTimeFormat
import java.util.Locale

/**
 * The private constructor means only the nested subclasses can create headers, so every header is
 * either `Hourly` or `Daily`.
 */
abstract class GlobalDataUsageHeader private constructor(private val parent: ViewGroup,
                                                         private val view: View = LayoutInflater.from(parent.context).inflate(R.layout.global_data_usage_header, parent, false),
                                                         val callback: (GlobalDataUsageNetworkSummary) -> Unit)
    : SectioningAdapter.HeaderViewHolder(view) {

    val textView: TextView = view.findViewById(R.id.dateTextView)
    private val totalDuration: TextView = view.findViewById(R.id.totalTimeDuration)
    private val totalMobileConsumption: TextView = view.findViewById(R.id.totalMobileConsumption)
    private val totalWifiConsumption: TextView = view.findViewById(R.id.totalWifiConsumption)
    private val timeHorizontalStackedCustomView: HorizontalStackedCustomView = view.findViewById(R.id.timeStackedCustomView)
    private val dataHorizontalStackedCustomView: HorizontalStackedCustomView = view.findViewById(R.id.dataStackedCustomView)

    open fun bind(summary: GlobalDataUsageNetworkSummary) {

        totalDuration.text = " ${summary.totalDuration.toComplexReadableTime()}"
        totalMobileConsumption.text = " ${summary.totalMobileConsumption.toDecimalString()}"
        totalWifiConsumption.text = " ${summary.totalWifiConsumption.toDecimalString()}"

        // Width available for the stacked views
        val totalMobileContentWidth = parent.width - getPixels(parent.context, 36)

        // Both bars get the same width, the parent's width minus 36dp in pixels. For example, at
        // density 2.0 in a 1080 px parent that is 1080 − 72 = 1008 px, so the two bars line up.
        timeHorizontalStackedCustomView.setRawData(getTimeLayerCarrierInfo(summary), totalMobileContentWidth)
        dataHorizontalStackedCustomView.setRawData(getDataLayerCarrierInfo(summary), totalMobileContentWidth)

        // The listener is replaced on every bind, so a recycled header reports the summary it
        // currently shows rather than an earlier one.
        view.setOnClickListener { callback(summary) }
    }

    /**
     * Segment sizes are each carrier's duration in milliseconds, in the order of
     * `carrierInfoList`.
     */
    private fun getTimeLayerCarrierInfo(summary: GlobalDataUsageNetworkSummary): List<HorizontalStackedCustomView.Layer> =
            summary.carrierInfoList.map { CustomCarrierInfoLayer(NetworkOperatorInfoSpain.getByNetworkOperator(it.operator).getColorInt(), it.duration.millis) }

    /**
     * Only mobile bytes size these segments; Wi-Fi consumption is not split by carrier here.
     */
    private fun getDataLayerCarrierInfo(summary: GlobalDataUsageNetworkSummary): List<HorizontalStackedCustomView.Layer> =
            summary.carrierInfoList.map { CustomCarrierInfoLayer(NetworkOperatorInfoSpain.getByNetworkOperator(it.operator).getColorInt(), it.mobileConsumption.bytes) }

    /**
     * Converts dp to pixels by multiplying by the screen density and truncating. For example, 36dp
     * at density 2.75 is 99.0, which gives 99 px.
     */
    private fun getPixels(context: Context, dp: Int) = (dp * context.resources.displayMetrics.density).toInt()

    /**
     * Pairs a carrier colour with a raw segment value (milliseconds or bytes) for
     * `HorizontalStackedCustomView`.
     */
    class CustomCarrierInfoLayer(override val color: Int, override val segment: Long) : HorizontalStackedCustomView.Layer

    private fun getColor(stat: CellIdentityStat): Int {
        val operator = stat.networkOperator ?: return 0
        return NetworkOperatorInfoSpain.getByNetworkOperator(operator).getColorInt()
    }

    /**
     * The default callback is a no-op, so clicks on a header built without one do nothing.
     */
    class Hourly(parent: ViewGroup, callback: (GlobalDataUsageNetworkSummary) -> Unit = {}) : GlobalDataUsageHeader(parent = parent, callback = callback) {
        private fun formatAsHour(date: WeplanDate): String =
                DateTimeFormat.forPattern("HH:mm").print(date.millis)

        override fun bind(summary: GlobalDataUsageNetworkSummary) {
            // The shared fields are filled first, and then this subclass sets the date label on
            // `textView`.
            super.bind(summary)
            textView.text = formatAsHour(summary.date)
        }
    }

    class Daily(parent: ViewGroup, callback: (GlobalDataUsageNetworkSummary) -> Unit = {}) : GlobalDataUsageHeader(parent = parent, callback = callback) {
        private fun formatAsDay(date: WeplanDate): String =
                DateTimeFormat.forPattern("EEEE dd MMMM").print(date.millis).uppercase(Locale.getDefault())

        override fun bind(summary: GlobalDataUsageNetworkSummary) {
            super.bind(summary)
            textView.text = formatAsDay(summary.date)
        }
    }
}
