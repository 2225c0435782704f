/*
 * Feeds speed test results to a sticky-header list where each SectionItem is one section holding
 * SpeedTestStat rows. Section and item counts, header presence and header content all come from
 * the data list by section index. Header holders are chosen by the aggregation passed in, and each
 * row's ThroughputHolder renders one result's time, network icons, server and metric summary.
 */
package com.zalrobex.sdk.stats.view.throughput.speedtest

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.throughput.speedtest.SpeedTestStat
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DateHeader
import com.zalrobex.sdk.stats.view.utils.setConnection
import com.zalrobex.sdk.stats.view.utils.setCoverage
import com.zalrobex.utils.date.WeplanDate
import org.zakariya.stickyheaders.SectioningAdapter
import org.joda.time.format.DateTimeFormat

class SpeedTestAdapter(
    private val aggregation: Aggregation,
    private val data: List<SectionItem<WeplanDate, SpeedTestStat>>
) : SectioningAdapter() {

    /**
     * Inflates speedtest_item itself from the parent's context when no view is supplied, without
     * attaching it; the list attaches it.
     */
    class ThroughputHolder(
        parent: ViewGroup,
        view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.speedtest_item, parent, false)
    ) : SectioningAdapter.ItemViewHolder(view) {
        private val date = view.findViewById<TextView>(R.id.throughputDate)
        private val connection = view.findViewById<ImageView>(R.id.throughputConnection)
        private val coverage = view.findViewById<ImageView>(R.id.throughputCoverage)
        private val server = view.findViewById<TextView>(R.id.server)
        private val result = view.findViewById<TextView>(R.id.results)

        /**
         * Prints only hour and minute from the date's millis, so the date part comes from the
         * section header.
         */
        private fun formatAsHour(date: WeplanDate): String {
            val formatter = DateTimeFormat.forPattern("HH:mm")
            return formatter.print(date.millis)
        }

        fun bind(speedTestStat: SpeedTestStat) {
            date.text = formatAsHour(speedTestStat.date)
            connection.setConnection(speedTestStat.connection)
            coverage.setCoverage(speedTestStat.coverage)
            server.text = speedTestStat.server
            result.text = buildString {
                append("Latency: ")
                append(speedTestStat.latency?.toDouble()?.let { "${it}ms" } ?: "N/A")
                append(", Jitter: ")
                append(speedTestStat.jitter?.toDouble()?.let { "${it}ms" } ?: "N/A")
                append(", Success: ")
                // Prints as success over total, e.g. 9/10.
                append("${speedTestStat.pingSuccess}/${speedTestStat.pingTotal}")
                append("\n")
                append("Download: ")
                append(speedTestStat.downloadThroughput?.toDouble()?.let { "${it}Mbps" } ?: "N/A")
                append("\n")
                append("Upload: ")
                append(speedTestStat.uploadThroughput?.toDouble()?.let { "${it}Mbps" } ?: "N/A")
            }
        }
    }

    override fun getNumberOfSections(): Int {
        return data.size
    }

    override fun getNumberOfItemsInSection(section: Int): Int {
        return data[section].sectionItems.size
    }

    /**
     * Header presence is delegated to each SectionItem, so a section can list rows without a
     * header.
     */
    override fun doesSectionHaveHeader(section: Int): Boolean {
        return data[section].hasHeader()
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): SectioningAdapter.ItemViewHolder {
        return ThroughputHolder(parent)
    }

    override fun onBindItemViewHolder(
        viewHolder: SectioningAdapter.ItemViewHolder,
        section: Int,
        position: Int,
        type: Int
    ) {
        // Items are cast to SpeedTestStat, and every item holder is a ThroughputHolder since that
        // is the only type created.
        val throughput = data[section].sectionItems[position] as SpeedTestStat
        (viewHolder as ThroughputHolder).bind(throughput)
    }

    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): SectioningAdapter.GhostHeaderViewHolder {
        // The ghost header is an empty plain View spanning the width with wrapped height.
        val layout = SectioningAdapter.GhostHeaderViewHolder(View(parent.context))
        layout.itemView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return layout
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerType: Int): SectioningAdapter.HeaderViewHolder {
        // Daily gets the daily header; Hourly and every Custom aggregation share the hourly
        // header.
        return when (aggregation) {
            Aggregation.Daily -> DateHeader.Daily(parent)
            Aggregation.Hourly, is Aggregation.Custom -> DateHeader.Hourly(parent)
        }
    }

    override fun onBindHeaderViewHolder(
        viewHolder: SectioningAdapter.HeaderViewHolder,
        section: Int,
        headerType: Int
    ) {
        // A section whose header is null leaves the holder unbound.
        data[section].sectionHeader
            ?.let { (viewHolder as DateHeader).bind(it) }
    }
}
