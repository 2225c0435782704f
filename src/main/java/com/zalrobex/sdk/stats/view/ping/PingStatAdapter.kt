/*
 * Serves date-sectioned pings to a sticky-header SectioningAdapter. The counts and bindings index
 * straight into the data list, so section i is data[i]. The aggregation picks the header holder
 * type. Each row is a PingHolder that fills text fields and status icons from one PingStat. All
 * holders this adapter creates are DateHeader or PingHolder instances, which is what makes the
 * casts in the bind methods hold.
 */
package com.zalrobex.sdk.stats.view.ping

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.ping.PingStat
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DateHeader
import com.zalrobex.sdk.stats.view.utils.setCallStatus
import com.zalrobex.sdk.stats.view.utils.setConnection
import com.zalrobex.sdk.stats.view.utils.setCoverage
import com.zalrobex.sdk.stats.view.utils.setMobility
import com.zalrobex.sdk.stats.view.utils.setScreenStatus
import com.zalrobex.utils.date.WeplanDate

import org.zakariya.stickyheaders.SectioningAdapter
import org.joda.time.format.DateTimeFormat

class PingStatAdapter(private val aggregation: Aggregation, private val data: List<SectionItem<WeplanDate, PingStat>>) : SectioningAdapter() {
    /**
     * By default the row is inflated from ping_item with attachToRoot false, because the
     * RecyclerView attaches it itself.
     */
    class PingHolder(parent: ViewGroup,
                     view: View = LayoutInflater.from(parent.context).inflate(R.layout.ping_item, parent, false)) : SectioningAdapter.ItemViewHolder(view) {

        private val url = view.findViewById<TextView>(R.id.pingUrl)
        private val ip = view.findViewById<TextView>(R.id.pingIp)
        private val date = view.findViewById<TextView>(R.id.pingDate)

        private val connection = view.findViewById<ImageView>(R.id.pingConnection)
        private val coverage = view.findViewById<ImageView>(R.id.pingCoverage)
        private val info = view.findViewById<TextView>(R.id.pingInfo)
        private val call = view.findViewById<ImageView>(R.id.pingCallStatus)
        private val mobility = view.findViewById<ImageView>(R.id.pingMobility)
        private val screen = view.findViewById<ImageView>(R.id.pingScreenStatus)

        private fun formatAsHour(date: WeplanDate): String = DateTimeFormat.forPattern("HH:mm").print(date.millis)
        /**
         * A null value becomes "?", and 12.3456 becomes "12.35". String.format uses the default
         * locale, so the decimal separator can be a comma.
         */
        private fun Double?.rounded() = if(this == null) "?" else String.format("%.2f", this)

        fun bind(pingStat: PingStat) {
            url.text = pingStat.url
            ip.text = "(${pingStat.ip})"
            date.text = formatAsHour(pingStat.date)

            connection.setConnection(pingStat.connection)
            coverage.setCoverage(pingStat.coverage)
            // The info line has three forms. An error gives "Ipv4 [1] <error>". Stats give "Ipv4
            // [0] 4/5, Latency: 12.35ms, Jitter: 1.20ms", with "?" for any missing count or
            // average. With neither, only "Ipv4 [0]" is shown.
            if(pingStat.error != null) {
                info.text = "Ipv${pingStat.ipVersion} [${pingStat.exitValue}] ${pingStat.error}"
            } else {
                info.text = pingStat.stats?.let { stats ->
                    "Ipv${pingStat.ipVersion} [${pingStat.exitValue}] ${stats.packetInfo?.received ?: "?"}/${stats.packetInfo?.transmitted ?: "?"}" +
                            ", Latency: ${stats.latencyInfo?.avg.rounded()}ms, Jitter: ${stats.jitter?.avg.rounded()}ms"
                } ?: "Ipv${pingStat.ipVersion} [${pingStat.exitValue}]"
            }

            // The icons are set through view extension helpers, one for each context field of the
            // ping.
            mobility.setMobility(pingStat.mobility)
            call.setCallStatus(pingStat.callStatus)
            screen.setScreenStatus(pingStat.screenStatus)
        }
    }

    override fun getNumberOfSections(): Int = data.size

    /**
     * The section index must be within data's range. The counts come straight from each section's
     * list size.
     */
    override fun getNumberOfItemsInSection(sectionIndex: Int): Int = data[sectionIndex].getSectionItems().size

    override fun doesSectionHaveHeader(sectionIndex: Int): Boolean = data[sectionIndex].hasHeader()

    /**
     * A null header leaves the holder unbound. The cast holds because onCreateHeaderViewHolder
     * only returns DateHeader types.
     */
    override fun onBindHeaderViewHolder(viewHolder: SectioningAdapter.HeaderViewHolder, sectionIndex: Int, headerType: Int) {
        data[sectionIndex].getSectionHeader()?.let { header ->
            (viewHolder as DateHeader).bind(header)
        }
    }

    /**
     * The cast holds because onCreateItemViewHolder always returns a PingHolder.
     */
    override fun onBindItemViewHolder(viewHolder: SectioningAdapter.ItemViewHolder, sectionIndex: Int, itemIndex: Int, itemType: Int) {
        (viewHolder as PingHolder).bind(data[sectionIndex].getSectionItems()[itemIndex])
    }

    /**
     * The when is exhaustive. Daily gets the daily header, while Hourly and every Custom
     * aggregation share the hourly header.
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): SectioningAdapter.HeaderViewHolder = when (aggregation) {
        Aggregation.Daily -> DateHeader.Daily(parent)
        Aggregation.Hourly, is Aggregation.Custom -> DateHeader.Hourly(parent)
    }
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): SectioningAdapter.ItemViewHolder
            = PingHolder(parent)

    /**
     * The ghost header is a blank view, full width and wrap-content height.
     */
    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): SectioningAdapter.GhostHeaderViewHolder {
        return SectioningAdapter.GhostHeaderViewHolder(View(parent.context).also { view ->
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        })
    }

}
