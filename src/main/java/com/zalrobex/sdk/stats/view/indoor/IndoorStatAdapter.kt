/*
 * Shows date-sectioned indoor stats in a sticky-header list. Section and item counts are read
 * straight from the list passed in, and every bind indexes into that same list, so it has to keep
 * matching the counts already reported. Headers are date views whose kind follows the aggregation.
 * Every row is an IndoorStatHolder that prints the hour and sets one status icon per stat field.
 */
package com.zalrobex.sdk.stats.view.indoor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.indoor.IndoorStat
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DateHeader
import com.zalrobex.sdk.stats.view.utils.setConnection
import com.zalrobex.sdk.stats.view.utils.setCoverage
import com.zalrobex.sdk.stats.view.utils.setLocation
import com.zalrobex.sdk.stats.view.utils.setMobility
import com.zalrobex.sdk.stats.view.utils.setRingerMode
import com.zalrobex.sdk.stats.view.utils.setScreenStatus
import com.zalrobex.utils.date.WeplanDate
import org.zakariya.stickyheaders.SectioningAdapter
import org.joda.time.format.DateTimeFormat

class IndoorStatAdapter(
    private val aggregation: Aggregation,
    private val data: List<SectionItem<WeplanDate, IndoorStat>>
) : SectioningAdapter() {

    /**
     * Whether a section shows a header is decided by the section item itself.
     */
    override fun doesSectionHaveHeader(section: Int) = data[section].hasHeader()
    override fun getNumberOfItemsInSection(section: Int) = data[section].getSectionItems().count()
    override fun getNumberOfSections() = data.count()

    override fun onBindHeaderViewHolder(
        viewHolder: HeaderViewHolder,
        section: Int,
        position: Int
    ) {
        // A section with a null header date is left unbound, and the cast relies on
        // onCreateHeaderViewHolder having produced a DateHeader.
        data[section].getSectionHeader()?.let {
            (viewHolder as DateHeader).bind(it)
        }
    }

    override fun onBindItemViewHolder(
        viewHolder: ItemViewHolder,
        section: Int,
        item: Int,
        position: Int
    ) {
        (viewHolder as IndoorStatHolder).bind(data[section].getSectionItems()[item])
    }

    /**
     * The ghost header is an empty placeholder view that spans the parent's width and wraps its
     * content height.
     */
    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): GhostHeaderViewHolder {
        val view = View(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return GhostHeaderViewHolder(view)
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        // The when expression covers every Aggregation case: Daily sections get a daily date
        // header, while Hourly and any Custom aggregation share the hourly one, and viewType is
        // ignored.
        return when (aggregation) {
            Aggregation.Daily -> DateHeader.Daily(parent)
            Aggregation.Hourly, is Aggregation.Custom -> DateHeader.Hourly(parent)
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return IndoorStatHolder(parent)
    }

    /**
     * The default view inflates the row layout without attaching it to the parent, because the
     * list attaches rows itself.
     */
    internal class IndoorStatHolder(
        parent: ViewGroup,
        view: View = LayoutInflater.from(parent.context).inflate(R.layout.indoor_item, parent, false)
    ) : ItemViewHolder(view) {

        /**
         * Child views are looked up once per holder and reused on every bind.
         */
        private val date: TextView = view.findViewById(R.id.indoorDate)
        private val connection: ImageView = view.findViewById(R.id.indoorConnection)
        private val coverage: ImageView = view.findViewById(R.id.indoorCoverage)
        private val mobility: ImageView = view.findViewById(R.id.indoorMobility)
        private val location: ImageView = view.findViewById(R.id.indoorLocation)
        private val screen: ImageView = view.findViewById(R.id.indoorScreen)
        private val ringer: ImageView = view.findViewById(R.id.indoorRinger)

        /**
         * Only hour and minute are printed in Joda's default zone, so a stat stamped at 14:05
         * local time shows as 14:05 whatever its day.
         */
        private fun formatAsHour(date: WeplanDate): String {
            val pattern = "HH:mm"
            return DateTimeFormat.forPattern(pattern).print(date.millis)
        }

        fun bind(indoorStat: IndoorStat) {
            date.text = formatAsHour(indoorStat.date)
            connection.setConnection(indoorStat.connection)
            coverage.setCoverage(indoorStat.coverage)
            mobility.setMobility(indoorStat.mobility)
            // The location icon reflects only whether a location stat exists, not what it holds.
            location.setLocation(indoorStat.locationStat != null)
            screen.setScreenStatus(indoorStat.screenStat)
            ringer.setRingerMode(indoorStat.ringerModeStat)
        }
    }
}
