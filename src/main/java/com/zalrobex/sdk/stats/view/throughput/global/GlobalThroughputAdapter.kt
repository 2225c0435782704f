/*
 * Shows throughput statistics in a list with sticky headers, grouped into sections that each come
 * from one SectionItem keyed by a WeplanDate. Each section has an optional date header and a list
 * of GlobalThroughputViewStat rows. SectioningAdapter reads section and item counts from the data
 * list by index, then asks this adapter to create and bind holders. The aggregation picks the
 * header style, and every row uses ThroughputHolder. That holder looks up its views once and fills
 * them on each bind.
 */
package com.zalrobex.sdk.stats.view.throughput.global

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zalrobex.sdk.stats.ResourceIds
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputSessionStatisticsStat
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DateHeader
import com.zalrobex.sdk.stats.view.utils.setConnection
import com.zalrobex.sdk.stats.view.utils.setCoverage
import com.zalrobex.sdk.stats.view.utils.setMobility
import com.zalrobex.sdk.stats.view.utils.setThroughputType
import com.zalrobex.utils.date.WeplanDate

import org.zakariya.stickyheaders.SectioningAdapter
import org.joda.time.format.DateTimeFormat

class GlobalThroughputAdapter(
    private val aggregation: Aggregation,
    private val data: List<SectionItem<WeplanDate, GlobalThroughputViewStat>>
) : SectioningAdapter() {

    /**
     * A section without a header still has its items counted and shown.
     */
    override fun doesSectionHaveHeader(section: Int): Boolean = data[section].hasHeader()

    override fun getNumberOfItemsInSection(section: Int): Int = data[section].sectionItems.size

    override fun getNumberOfSections(): Int = data.size

    override fun onBindHeaderViewHolder(viewHolder: SectioningAdapter.HeaderViewHolder, section: Int, headerType: Int) {
        // If sectionHeader is null the header holder is left with its previous content. The cast
        // is valid because onCreateHeaderViewHolder only returns DateHeader subclasses.
        data[section].sectionHeader?.let { date ->
            (viewHolder as DateHeader).bind(date)
        }
    }

    override fun onBindItemViewHolder(viewHolder: SectioningAdapter.ItemViewHolder, section: Int, position: Int, itemType: Int) {
        val globalThroughputStat = data[section].sectionItems[position]
        (viewHolder as ThroughputHolder).bind(globalThroughputStat)
    }

    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): SectioningAdapter.GhostHeaderViewHolder {
        // The ghost header is an empty placeholder View that is full width and wraps its content
        // height.
        val view = View(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return SectioningAdapter.GhostHeaderViewHolder(view)
    }

    /**
     * Custom aggregations reuse the hourly header. Because this when is an expression with no else
     * branch, it must cover every Aggregation case, so a new case will not compile until it is
     * handled here.
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerType: Int): SectioningAdapter.HeaderViewHolder = when(aggregation) {
        Aggregation.Hourly, is Aggregation.Custom -> DateHeader.Hourly(parent)
        Aggregation.Daily -> DateHeader.Daily(parent)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): SectioningAdapter.ItemViewHolder =
        ThroughputHolder(parent)

    /**
     * By default the row layout is inflated against parent without attaching it, so the
     * RecyclerView can attach it itself.
     */
    class ThroughputHolder(
        parent: ViewGroup,
        view: View = LayoutInflater.from(parent.context).inflate(ResourceIds.layout.global_throughput_item, parent, false)
    ) : SectioningAdapter.ItemViewHolder(view) {

        // Views are found once per holder and reused every time the holder is rebound to another
        // stat.
        private val icon            = view.findViewById<ImageView>(ResourceIds.id.throughputForegroundApp)
        private val throughput      = view.findViewById<TextView>(ResourceIds.id.throughputValue)
        private val date            = view.findViewById<TextView>(ResourceIds.id.throughputDate)
        private val connection      = view.findViewById<ImageView>(ResourceIds.id.throughputConnection)
        private val coverage        = view.findViewById<ImageView>(ResourceIds.id.throughputCoverage)
        private val type            = view.findViewById<ImageView>(ResourceIds.id.throughputType)
        private val mobility        = view.findViewById<ImageView>(ResourceIds.id.throughputMobility)
        private val sessionStats    = view.findViewById<TextView>(ResourceIds.id.throughputSessionStats)

        // Keeps only hour and minute, so a stat at 14:05 on any day prints "14:05". Printing from
        // millis uses the formatter's default time zone.
        private fun WeplanDate.formatAsHour(): String =
            DateTimeFormat.forPattern("HH:mm").print(this.millis)

        private fun TextView.setSessionStats(sessionStats: ThroughputSessionStatisticsStat, packageName: String?) {
            // The format arguments are passed in this fixed order: min, average, max, sum,
            // snapshot count, package name.
            text = context.getString(
                ResourceIds.string.throughput_statistics,
                sessionStats.minBytes.toDecimalString(),
                sessionStats.averageBytes.toDecimalString(),
                sessionStats.maxBytes.toDecimalString(),
                sessionStats.sumBytes.toDecimalString(),
                sessionStats.snapshotCount,
                packageName
            )
        }

        fun bind(globalThroughputStat: GlobalThroughputViewStat) {
            // The icon is reset on every bind, to the stat's drawable or to the cactus fallback,
            // so a recycled holder never keeps the previous row's icon.
            globalThroughputStat.icon?.let { icon.setImageDrawable(it) } ?: icon.setImageResource(ResourceIds.drawable.ic_cactus)
            // The installed app's icon for the foreground package takes precedence. If the lookup
            // throws, for example because the package is not installed, the icon set above stays.
            try {
                val singleAppIcon = itemView.context.packageManager.getApplicationIcon(globalThroughputStat.foregroundPackageName)
                icon.setImageDrawable(singleAppIcon)
            } catch (e: Exception) {
                // Keep the current icon when the package icon can't be loaded
            }

            throughput.text = globalThroughputStat.throughputReadable
            date.text = globalThroughputStat.date.formatAsHour()
            // The connection icon depends on the connection together with both the Wi-Fi and cell
            // data-availability flags.
            connection.setConnection(
                globalThroughputStat.connection,
                globalThroughputStat.isWifiDataAvailable,
                globalThroughputStat.isCellDataAvailable
            )
            coverage.setCoverage(globalThroughputStat.coverage)
            type.setThroughputType(globalThroughputStat.type)
            mobility.setMobility(globalThroughputStat.mobility)
            // The package name is shown in the statistics text as well as being used for the icon
            // lookup above.
            sessionStats.setSessionStats(globalThroughputStat.sessionStats, globalThroughputStat.foregroundPackageName)
        }
    }
}
