/*
 * Shows network cell snapshots grouped into dated sections, using the sticky-header
 * SectioningAdapter for a RecyclerView. Section and item counts come from the list given at
 * construction, read by index on each callback. The aggregation fixed at construction picks the
 * header style: hourly for Hourly and Custom, daily for Daily. Each row is inflated and filled by
 * the nested holder from one NetworkCellStat.
 */
package com.zalrobex.sdk.stats.view.cell.snapshot

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DateHeader
import com.zalrobex.sdk.stats.view.utils.setCallStatus
import com.zalrobex.sdk.stats.view.utils.setCellIdentityInfo
import com.zalrobex.sdk.stats.view.utils.setCellSignalInfo
import com.zalrobex.sdk.stats.view.utils.setCellType
import com.zalrobex.sdk.stats.view.utils.setConnection
import com.zalrobex.sdk.stats.view.utils.setCoverage
import com.zalrobex.sdk.stats.view.utils.setNetworkState
import com.zalrobex.utils.date.WeplanDate

import org.zakariya.stickyheaders.SectioningAdapter
import org.joda.time.format.DateTimeFormat

/**
 * Section indices from the base class index straight into data, so list position i is section i on
 * screen; the adapter holds no other copy of the counts.
 */
internal class NetworkCellStatAdapter(
    private val aggregation: Aggregation,
    private val data: List<SectionItem<WeplanDate, NetworkCellStat>>
) : SectioningAdapter() {

    override fun doesSectionHaveHeader(section: Int): Boolean {
        return data[section].hasHeader()
    }

    override fun getNumberOfItemsInSection(section: Int): Int {
        return data[section].getSectionItems().size
    }

    override fun getNumberOfSections(): Int {
        return data.size
    }


    override fun onBindHeaderViewHolder(viewholder: SectioningAdapter.HeaderViewHolder, section: Int, headerPosition: Int) {
        // When a section returns a null header nothing is bound; the cast holds because
        // onCreateHeaderViewHolder only creates DateHeader subclasses.
        data[section].getSectionHeader()?.let { header ->
            (viewholder as DateHeader).bind(header)
        }
    }

    override fun onBindItemViewHolder(
        viewholder: SectioningAdapter.ItemViewHolder,
        section: Int,
        itemIndex: Int,
        itemType: Int
    ) {
        (viewholder as NetworkCellHolder).bind(data[section].getSectionItems()[itemIndex])
    }

    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): SectioningAdapter.GhostHeaderViewHolder {
        // The ghost header is an empty view that fills the width and takes its height from its
        // content.
        return SectioningAdapter.GhostHeaderViewHolder(View(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerType: Int): SectioningAdapter.HeaderViewHolder {
        // headerType is ignored; the header depends only on the aggregation, and any Custom value
        // shares the hourly header.
        return when(aggregation) {
            Aggregation.Hourly,
            is Aggregation.Custom -> DateHeader.Hourly(parent)
            Aggregation.Daily -> DateHeader.Daily(parent)
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): SectioningAdapter.ItemViewHolder {
        return NetworkCellHolder(parent)
    }

    /**
     * The default view is inflated without attaching it to parent, leaving RecyclerView to attach
     * it; all view lookups below run once per holder, not per bind.
     */
    class NetworkCellHolder(parent: ViewGroup, view: View = LayoutInflater.from(parent.context).inflate(R.layout.network_cell_item, parent, false)) : SectioningAdapter.ItemViewHolder(view) {

        private val cellId = view.findViewById<TextView>(R.id.cellId)
        private val duration = view.findViewById<TextView>(R.id.cellDuration)
        private val identity = view.findViewById<TextView>(R.id.cellIdentity)
        private val signal = view.findViewById<TextView>(R.id.cellSignal)
        private val date = view.findViewById<TextView>(R.id.cellDate)
        private val connection = view.findViewById<ImageView>(R.id.cellConnection)
        private val coverage = view.findViewById<ImageView>(R.id.cellCoverage)
        private val type = view.findViewById<TextView>(R.id.cellType)
        private val network = view.findViewById<TextView>(R.id.cellNetwork)
        private val call = view.findViewById<ImageView>(R.id.cellCallStatus)
        private val hint = view.findViewById<TextView>(R.id.cellHint)

        /**
         * Prints the date's millis as 24-hour time with two-digit minutes in the formatter's
         * default zone, so 2:05 pm becomes "14:05".
         */
        private fun WeplanDate.formatAsHour() = DateTimeFormat.forPattern("HH:mm").print(millis)

        private fun rounded(metric: Double) = String.format("%.2f", metric)

        /**
         * Runs once per bound position: cell id, type, identity and signal come from cellStat;
         * coverage and network state come from networkStat; duration, time, connection and call
         * status come from the stat itself.
         */
        fun bind(networkStat: NetworkCellStat) {
            // A cell id of 1234 shows as "Id: 1234".
            cellId.text = "Id: ${networkStat.cellStat.identity.cellId}"
            type.setCellType(networkStat.cellStat.type)
            duration.text = networkStat.duration.toComplexReadableTime()
            identity.setCellIdentityInfo(networkStat.cellStat.identity)
            signal.setCellSignalInfo(networkStat.cellStat.signal)
            date.text = networkStat.date.formatAsHour()
            connection.setConnection(networkStat.connectionStat)
            coverage.setCoverage(networkStat.networkStat.coverage)
            network.setNetworkState(networkStat.networkStat)
            call.setCallStatus(networkStat.callStatus)
        }

    }
}
