/*
 * Feeds sticky-header sections of coverage stats to a scrolling list: each entry of data is one
 * section, with an optional date header and its list of stat rows. The sectioning library asks for
 * section and item counts, then creates holders and binds them by section index and position
 * within the section, always reading from the same data list. Headers show the section's time and
 * a stacked summary of all its rows under the given aggregation. Rows show a coverage type with
 * its duration, a colour tint and a call-state icon.
 */
package com.zalrobex.sdk.stats.view.coverage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.HorizontalStackedCoverageView
import com.zalrobex.sdk.stats.view.utils.setCallStatus
import com.zalrobex.utils.date.WeplanDate
import org.zakariya.stickyheaders.SectioningAdapter
import org.joda.time.format.DateTimeFormat

/**
 * The aggregation is passed unchanged to every header summary; data is read by index and is never
 * modified here.
 */
class CoverageTimeAdapter(
    private val aggregation: Aggregation,
    private val data: List<SectionItem<WeplanDate, CoverageTimeStat>>
): SectioningAdapter() {

    override fun doesSectionHaveHeader(section: Int): Boolean = data[section].hasHeader()

    override fun getNumberOfItemsInSection(section: Int): Int = data[section].sectionItems.count()

    override fun getNumberOfSections(): Int = data.count()

    /**
     * The !! requires every section that reports a header to carry a non-null sectionHeader, or
     * binding throws. The header gets the whole section's item list so its summary covers every
     * row beneath it.
     */
    override fun onBindHeaderViewHolder(viewHolder: SectioningAdapter.HeaderViewHolder, section: Int, extra: Int) {
        data[section].also {
            (viewHolder as CoverageHeaderHolder).bind(aggregation, it.sectionHeader!!, it.sectionItems)
        }
    }

    override fun onBindItemViewHolder(viewHolder: SectioningAdapter.ItemViewHolder, section: Int, position: Int, extra: Int) {
        data[section].also {
            (viewHolder as CoverageHolder).bind(it.sectionItems[position])
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): SectioningAdapter.ItemViewHolder {
        return CoverageHolder(parent)
    }

    /**
     * Ghost headers are blank placeholder views that are full width, sized to their content and
     * never bound to data.
     */
    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): SectioningAdapter.GhostHeaderViewHolder {
        val v = View(parent.context)
        v.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return SectioningAdapter.GhostHeaderViewHolder(v)
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): SectioningAdapter.HeaderViewHolder {
        return CoverageHeaderHolder(parent)
    }

    /**
     * The layout is inflated with the parent for layout params but not attached, because the list
     * attaches holder views itself.
     */
    class CoverageHolder(
        parent: ViewGroup,
        view: View = LayoutInflater.from(parent.context).inflate(R.layout.coverage_item, parent, false)
    ): SectioningAdapter.ItemViewHolder(view) {
        private val logo: ImageView = view.findViewById(R.id.coverageIcon)
        private val callState: ImageView = view.findViewById(R.id.callStateIcon)
        private val value: TextView = view.findViewById(R.id.coverageValue)

        fun bind(coverageStat: CoverageTimeStat) {
            // For example, a 4G stat shows the coverage's readable name, a colon and the duration
            // in readable form.
            value.text = coverageStat.getCoverageDetailed().readableName + ": " + coverageStat.duration.toComplexReadableTime()

            // The when is exhaustive over CoverageDetailed, so adding a value to it requires a
            // colour resource here before this code compiles.
            logo.imageTintList = ContextCompat.getColorStateList(
                itemView.context,
                when (coverageStat.getCoverageDetailed()) {
                    CoverageDetailed.Unknown -> R.color.coverage_unknown
                    CoverageDetailed.Off -> R.color.coverage_off
                    CoverageDetailed.Limited -> R.color.coverage_limited
                    CoverageDetailed.SimUnavailable -> R.color.coverage_sim
                    CoverageDetailed.Null -> R.color.coverage_null
                    CoverageDetailed.Coverage2G -> R.color.coverage_2g
                    CoverageDetailed.Coverage3G -> R.color.coverage_3g
                    CoverageDetailed.Coverage4G -> R.color.coverage_4g
                    CoverageDetailed.Coverage5GSA -> R.color.coverage_5g_sa
                    CoverageDetailed.Coverage5GRestricted -> R.color.coverage_5g_restricted
                    CoverageDetailed.Coverage5GAvailable -> R.color.coverage_5g_available
                    CoverageDetailed.Coverage5GConnected -> R.color.coverage_5g_connected
                }
            )

            callState.setCallStatus(coverageStat.callStatus)
        }
    }

    class CoverageHeaderHolder(
        parent: ViewGroup,
        view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.coverage_header_item, parent, false)
    ) : SectioningAdapter.HeaderViewHolder(view) {
        private val date: TextView = view.findViewById(R.id.coverageTime)
        private val summary: HorizontalStackedCoverageView = view.findViewById(R.id.coverageSummary)

        /**
         * The header view's own date field is reached through this.date, because the parameter
         * shadows it.
         */
        fun bind(aggregation: Aggregation, date: WeplanDate, data: List<CoverageTimeStat>) {
            this.date.text = formatAsHour(date)
            summary.setRawData(aggregation, data)
        }

        /**
         * Uses Joda's default time zone and a 24-hour pattern, so an instant at 2:05 pm local time
         * prints as 14:05 and the day itself is not shown.
         */
        private fun formatAsHour(date: WeplanDate): String = DateTimeFormat.forPattern("HH:mm").print(date.millis)
    }
}
