/*
 * Feeds a sticky-header list with cell data statistics grouped into sections. Each SectionItem in
 * data becomes one section. Its header, when present, is bound to a date header holder chosen by
 * the aggregation. Each CellDataStat in the section is bound to a NetworkCellHolder, which writes
 * the cell's identity, signal, timing, connection, coverage, network and call state into one row.
 */
package com.zalrobex.sdk.stats.view.cell.data

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalrobex.sdk.stats.ResourceIds
import com.zalrobex.sdk.stats.domain.cell.CellDataStat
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
import org.joda.time.format.DateTimeFormat
import org.zakariya.stickyheaders.SectioningAdapter

/**
 * aggregation only decides which header layout is built. data is read by section and item index in
 * every count and bind method, so its order is the display order.
 */
internal class CellDataStatAdapter(private val aggregation: Aggregation,
                                   private val data: List<SectionItem<WeplanDate, CellDataStat>>
) : SectioningAdapter() {

    /**
     * The row's views are looked up once, at construction. The default view argument inflates
     * network_cell_item against parent without attaching it, because the RecyclerView attaches
     * rows itself.
     */
    class NetworkCellHolder(parent: ViewGroup,
                            view: View = LayoutInflater.from(parent.context)
                                    .inflate(ResourceIds.layout.network_cell_item, parent, false)
    ) : SectioningAdapter.ItemViewHolder(view) {

        private val cellId = view.findViewById<TextView>(ResourceIds.id.cellId)
        private val duration = view.findViewById<TextView>(ResourceIds.id.cellDuration)
        private val identity = view.findViewById<TextView>(ResourceIds.id.cellIdentity)
        private val signal = view.findViewById<TextView>(ResourceIds.id.cellSignal)
        private val date = view.findViewById<TextView>(ResourceIds.id.cellDate)
        private val connection = view.findViewById<ImageView>(ResourceIds.id.cellConnection)
        private val coverage = view.findViewById<ImageView>(ResourceIds.id.cellCoverage)
        private val type = view.findViewById<TextView>(ResourceIds.id.cellType)
        private val network = view.findViewById<TextView>(ResourceIds.id.cellNetwork)
        private val call = view.findViewById<ImageView>(ResourceIds.id.cellCallStatus)

        /**
         * Prints the instant as 24-hour hours and minutes in Joda's default time zone, e.g. 14:05.
         * A new formatter is built on each call.
         */
        private fun formatAsHour(date: WeplanDate): String = DateTimeFormat.forPattern("HH:mm")
                .print(date.millis)

        private fun Double.rounded(): String = "%.2f".format(this)

        /**
         * Overwrites every field of the row, so a recycled holder keeps nothing from the stat it
         * showed before.
         */
        fun bind(networkStat: CellDataStat) {
            cellId.text = "Id: ${networkStat.cellStat.identity.cellId}"
            type.setCellType(networkStat.cellStat.type)
            duration.text = networkStat.duration.toComplexReadableTime()
            identity.setCellIdentityInfo(networkStat.cellStat.identity)
            signal.setCellSignalInfo(networkStat.cellStat.signal)
            // Shows the location date first and then the first cell date, e.g. 14:05/13:50.
            date.text =
                    "${formatAsHour(networkStat.locationDate)}/${formatAsHour(networkStat.firstCellDate)}"
            connection.setConnection(networkStat.connectionStat)
            coverage.setCoverage(networkStat.networkStat.coverage)
            network.setNetworkState(networkStat.networkStat)
            call.setCallStatus(networkStat.callStatus)
        }
    }

    /**
     * This blank, full-width view is what SectioningAdapter uses as the in-list placeholder for a
     * section header.
     */
    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): SectioningAdapter.GhostHeaderViewHolder {
        val ghostView = View(parent.context)
        ghostView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        return SectioningAdapter.GhostHeaderViewHolder(ghostView)
    }

    /**
     * Hourly and every Custom aggregation share the hourly header, and Daily gets the daily one.
     * headerType is not consulted, so all sections use the same header kind.
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerType: Int): SectioningAdapter.HeaderViewHolder {
        return when (aggregation) {
            Aggregation.Hourly,
            is Aggregation.Custom -> DateHeader.Hourly(parent)
            Aggregation.Daily -> DateHeader.Daily(parent)
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, itemType: Int): SectioningAdapter.ItemViewHolder {
        return NetworkCellHolder(parent)
    }

    override fun getNumberOfSections(): Int {
        return data.size
    }

    /**
     * A section that returns false here gets no header holder created or bound.
     */
    override fun doesSectionHaveHeader(sectionIndex: Int): Boolean {
        return data[sectionIndex].hasHeader()
    }

    override fun getNumberOfItemsInSection(sectionIndex: Int): Int {
        return data[sectionIndex].sectionItems.size
    }

    /**
     * A section whose header is null is left unbound. The cast matches the DateHeader holders
     * built in onCreateHeaderViewHolder.
     */
    override fun onBindHeaderViewHolder(viewHolder: SectioningAdapter.HeaderViewHolder, sectionIndex: Int, headerType: Int) {
        data[sectionIndex].sectionHeader?.let { sectionHeader ->
            (viewHolder as DateHeader)
                    .bind(sectionHeader)
        }
    }

    /**
     * The cast holds because onCreateItemViewHolder returns a NetworkCellHolder for every item
     * type.
     */
    override fun onBindItemViewHolder(viewHolder: SectioningAdapter.ItemViewHolder, sectionIndex: Int, itemIndex: Int, itemType: Int) {
        (viewHolder as NetworkCellHolder)
                .bind(data[sectionIndex].sectionItems[itemIndex])
    }
}
