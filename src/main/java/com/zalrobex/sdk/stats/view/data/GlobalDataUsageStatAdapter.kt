/*
 * Feeds a sticky-header list in which each `SectionItem` becomes one section: its optional network
 * summary is the header, and its cell summaries are the rows. The section count, row count and
 * header presence are all read straight from the data list by index. The aggregation chosen at
 * construction decides which header subclass is built, and so whether headers show a day name or
 * an hour. Every row is a `VideoHolder` showing one cell's usage.
 */
package com.zalrobex.sdk.stats.view.data

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.setCellType
import com.zalrobex.utils.date.WeplanDate
import org.zakariya.stickyheaders.SectioningAdapter
import org.joda.time.format.DateTimeFormat

class GlobalDataUsageStatAdapter(private val aggregation: Aggregation,
                                 data: List<SectionItem<out GlobalDataUsageNetworkSummary, GlobalDataUsageCellSummary>>)
    : SectioningAdapter() {

    /**
     * The `out`-projected list is cast to an invariant type so that headers can be passed to
     * `bind`. The list is only read inside this adapter.
     */
    @Suppress("UNCHECKED_CAST")
    private val data: List<SectionItem<GlobalDataUsageNetworkSummary, GlobalDataUsageCellSummary>> =
            data as List<SectionItem<GlobalDataUsageNetworkSummary, GlobalDataUsageCellSummary>>

    /**
     * One row per cell summary, showing the cell id, the operator name, the cell type, Wi-Fi and
     * mobile consumption, and time used.
     */
    class VideoHolder(parent: ViewGroup,
                      view: View = LayoutInflater.from(parent.context)
                              .inflate(R.layout.global_data_usage_stat, parent, false))
        : SectioningAdapter.ItemViewHolder(view) {

        private val cellId: TextView = view.findViewById(R.id.cellId)
        private val networkOperatorName: TextView = view.findViewById(R.id.networkOperatorName)
        private val cellType: TextView = view.findViewById(R.id.cellTypeStat)
        private val wifi: TextView = view.findViewById(R.id.totalWifiConsumption)
        private val mobile: TextView = view.findViewById(R.id.totalDataConsumption)
        private val duration: TextView = view.findViewById(R.id.totalTimeDuration)

        private fun formatAsHour(date: WeplanDate): String =
                DateTimeFormat.forPattern("HH:mm").print(date.millis)

        private fun rounded(d: Double): String =
                String.format("%.2f", d)

        fun bind(globalDataUsage: GlobalDataUsageCellSummary) {
            cellId.text = globalDataUsage.cellId
            // The cell type is written through the `setCellType` extension rather than by setting
            // text directly.
            cellType.setCellType(globalDataUsage.cellTypeStat)
            networkOperatorName.text = globalDataUsage.networkOperatorName
            wifi.text = "${globalDataUsage.wifiConsumption.toDecimalString()} "
            mobile.text = "${globalDataUsage.mobileConsumption.toDecimalString()} "
            duration.text = "${globalDataUsage.timeUsage.toComplexReadableTime()} "
        }
    }

    /**
     * Rows have a single view type, so `viewType` is ignored and every row gets a `VideoHolder`.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): SectioningAdapter.ItemViewHolder =
            VideoHolder(parent)

    /**
     * This `when` covers all aggregations. Any `Custom` aggregation, whatever its parameters, gets
     * hour-formatted headers just like `Hourly`.
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): SectioningAdapter.HeaderViewHolder =
            when (aggregation) {
                Aggregation.Daily -> GlobalDataUsageHeader.Daily(parent)
                Aggregation.Hourly, is Aggregation.Custom -> GlobalDataUsageHeader.Hourly(parent)
            }

    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): SectioningAdapter.GhostHeaderViewHolder {
        // The ghost header is an empty, full-width view whose height wraps its content.
        return SectioningAdapter.GhostHeaderViewHolder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) })
    }

    /**
     * This must agree with `sectionHeader`. If a section reports a header whose value is null, the
     * header holder is left unbound.
     */
    override fun doesSectionHaveHeader(section: Int): Boolean = data[section].hasHeader()

    override fun getNumberOfItemsInSection(section: Int): Int =
            data[section].sectionItems.size

    override fun getNumberOfSections(): Int = data.size

    override fun onBindItemViewHolder(viewHolder: SectioningAdapter.ItemViewHolder, section: Int, itemIndex: Int, itemType: Int) {
        (viewHolder as VideoHolder).bind(data[section].sectionItems[itemIndex])
    }

    override fun onBindHeaderViewHolder(viewHolder: SectioningAdapter.HeaderViewHolder, section: Int, type: Int) {
        // Header holders come only from `onCreateHeaderViewHolder`, so the cast holds, and `bind`
        // dispatches to the `Daily` or `Hourly` override to set the date label.
        data[section].sectionHeader?.let { header -> (viewHolder as GlobalDataUsageHeader).bind(header) }
    }
}
