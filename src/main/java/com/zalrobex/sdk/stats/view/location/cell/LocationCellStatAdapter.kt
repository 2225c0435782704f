/*
 * Shows dated sections of location cell stats as a sticky-header list. Each SectionItem becomes
 * one section. Its header is bound to a DateHeader variant picked by the aggregation, and each
 * item is bound through LocationCellStatHolder. Row taps go to eventCallback, and only Hourly and
 * Custom headers receive dateCallback. The section list is fixed when the adapter is built, and
 * nothing here changes it.
 */
package com.zalrobex.sdk.stats.view.location.cell

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DateHeader
import com.zalrobex.sdk.stats.view.utils.setCallStatus
import com.zalrobex.sdk.stats.view.utils.setCellType
import com.zalrobex.sdk.stats.view.utils.setCoverageCell
import com.zalrobex.sdk.stats.view.utils.setDbm
import com.zalrobex.sdk.stats.view.utils.setMobility
import com.zalrobex.sdk.stats.view.utils.setRadioStat
import com.zalrobex.sdk.stats.view.utils.setScreenStatus
import com.zalrobex.utils.date.WeplanDate
import org.zakariya.stickyheaders.SectioningAdapter
import org.joda.time.format.DateTimeFormat

class LocationCellStatAdapter(private val aggregation: Aggregation,
                                       private val data: List<SectionItem<WeplanDate, LocationCellStat>>,
                                       private val dateCallback: (WeplanDate) -> Unit,
                                       private val eventCallback: (LocationCellStat) -> Unit):
        SectioningAdapter() {

    /**
     * Each section item decides whether its section shows a header.
     */
    override fun doesSectionHaveHeader(section: Int): Boolean {
        return data[section].hasHeader()
    }

    override fun getNumberOfItemsInSection(section: Int): Int {
        return data[section].getSectionItems().size
    }

    override fun getNumberOfSections(): Int {
        return data.size
    }

    override fun onBindHeaderViewHolder(viewHolder: SectioningAdapter.HeaderViewHolder, section: Int, headerIndex: Int) {
        // If the header date is null, binding is skipped. The cast to DateHeader holds because
        // onCreateHeaderViewHolder only creates DateHeader variants.
        data[section].getSectionHeader()?.run {
            (viewHolder as DateHeader).bind(this)
        }
    }

    /**
     * The cast holds because onCreateItemViewHolder returns a LocationCellStatHolder for every
     * itemType.
     */
    override fun onBindItemViewHolder(viewHolder: SectioningAdapter.ItemViewHolder, section: Int, itemIndex: Int, itemType: Int) {
        (viewHolder as LocationCellStatHolder).bind(data[section].getSectionItems()[itemIndex])
    }

    /**
     * The ghost header is an empty view that spans the full width and wraps its height.
     */
    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): SectioningAdapter.GhostHeaderViewHolder {
        val view = View(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        return SectioningAdapter.GhostHeaderViewHolder(view)
    }

    /**
     * The when has no else branch, so it must cover every Aggregation case. A Daily header is
     * built without dateCallback, so date taps are reported only for Hourly and Custom sections.
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerType: Int): SectioningAdapter.HeaderViewHolder =
            when(aggregation) {
                Aggregation.Daily -> DateHeader.Daily(parent)
                Aggregation.Hourly,
                is Aggregation.Custom -> DateHeader.Hourly(parent, dateCallback)
            }

    override fun onCreateItemViewHolder(parent: ViewGroup, itemType: Int): SectioningAdapter.ItemViewHolder =
            LocationCellStatHolder(parent, callback = eventCallback)

    /**
     * The default view is inflated with attachToRoot set to false, because the RecyclerView
     * attaches item views itself.
     */
    class LocationCellStatHolder(parent: ViewGroup,
                                          view: View = LayoutInflater.from(parent.context)
                                                  .inflate(R.layout.location_cell_item,
                                                          parent, false),
                                          private val callback: (LocationCellStat) -> Unit)
        : SectioningAdapter.ItemViewHolder(view) {

        // The child views are looked up once per holder and reused on every bind.
        private val date: TextView = view.findViewById(R.id.locationCellDate)
        private val cellInfo: TextView = view.findViewById(R.id.locationCellCellInfo)
        private val cellDbm: TextView = view.findViewById(R.id.locationCellDbm)
        private val location: TextView = view.findViewById(R.id.locationCellLocationInfo)
        private val cellType: TextView = view.findViewById(R.id.cellType)
        private val network: TextView = view.findViewById(R.id.locationCellNetwork)
        private val sim: TextView = view.findViewById(R.id.locationCellSim)
        private val cellDbmColor: ImageView = view.findViewById(R.id.locationCellDbmColor)
        private val screen: ImageView = view.findViewById(R.id.locationCellScreen)
        private val mobility: ImageView = view.findViewById(R.id.locationCellMobility)
        private val call: ImageView = view.findViewById(R.id.locationCellCall)

        private val dataCoverage: ImageView = view.findViewById(R.id.locationCellDataCoverage)
        private val voiceCoverage: ImageView = view.findViewById(R.id.locationCellVoiceCoverage)

        private val dataRadio: TextView = view.findViewById(R.id.cellDataRadio)
        private val voiceRadio: TextView = view.findViewById(R.id.cellVoiceRadio)

        // Formats the time in 24-hour form in Joda's default zone. For example, 2:05 pm prints as
        // "14:05".
        private fun formatAsHour(date: WeplanDate): String =
                DateTimeFormat.forPattern("HH:mm").print(date.millis)

        fun bind(stat: LocationCellStat) {
            with(stat) {
                // The qualifier is needed because the stat also has a date. Without it, the
                // assignment would target the stat instead of the TextView.
                this@LocationCellStatHolder.date.text = formatAsHour(this.date)

                // Each empty operator field is replaced by N/A on its own. For example, an empty
                // name with a non-empty code gives "Sim: N/A (code)".
                with(sim) {
                    this.text = with(StringBuilder().append("Sim: ")) {
                        this.append(
                                if (simConnectionStat.simOperatorName.isNotEmpty()) simConnectionStat.simOperatorName
                                else "N/A"
                        ).append(" (")
                        this.append(
                                if (simConnectionStat.simOperator.isNotEmpty()) simConnectionStat.simOperator
                                else "N/A"
                        ).append(')')
                        this.toString()
                    }
                }
                // Uses the same format as the SIM line, but for the network operator name and
                // code.
                with(network) {
                    this.text = with(StringBuilder().append("Network: ")) {
                        this.append(
                                if (simConnectionStat.networkOperatorName.isNotEmpty()) simConnectionStat.networkOperatorName
                                else "N/A"
                        ).append(" (")
                        this.append(
                                if (simConnectionStat.networkOperator.isNotEmpty()) simConnectionStat.networkOperator
                                else "N/A"
                        ).append(')')
                        this.toString()
                    }
                }

                // Shows N/A when there is no cell data, no identity, or no cell id.
                cellInfo.text = cellDataStat?.identity?.nonEncriptedCellId ?: "N/A"
                // A signal with dbm -85 shows "-85dbm". Missing cell data or a missing signal
                // shows N/A.
                cellDbm.text =
                        cellDataStat?.signal?.run {
                            "${dbm}dbm"
                        } ?: "N/A"
                // An accuracy of 12 with an elapsed time of 340 gives "Accuracy: 12m (340ms)". A
                // second speed line is added only when the speed is not null.
                location.text = with(StringBuilder().append("Accuracy: "))
                {
                    this.append(locationStat.accuracy)
                    this.append("m (")
                    this.append(locationStat.elapsedTimeInMillis)
                    this.append("ms)")
                    if (locationStat.speedInMetersPerSecond != null) {
                        this.append("\nspeed: ")
                        this.append("${locationStat.speedInMetersPerSecond}m/s")

                    }
                    this.toString()
                }

                // Null values are passed through when there is no cell data, and the set* helpers
                // decide how to show them.
                cellType.setCellType(cellDataStat?.type)
                cellDbmColor.setDbm(cellDataStat?.signal?.dbm)
                screen.setScreenStatus(this.screenStat)
                // The qualifier picks the ImageView, while this.mobility is the stat's own
                // mobility value.
                this@LocationCellStatHolder.mobility.setMobility(this.mobility)
                call.setCallStatus(this.callStat)

                // The data icon and the voice icon both use the same cell type, next to their own
                // coverage values.
                dataCoverage.setCoverageCell(serviceState.dataCoverage, cellDataStat?.type)
                voiceCoverage.setCoverageCell(serviceState.voiceCoverage, cellDataStat?.type)

                dataRadio.setRadioStat(serviceState.dataRadioTechnology)
                voiceRadio.setRadioStat(serviceState.voiceRadioTechnology)

                // The listener is set again on each bind, so a recycled holder reports the stat it
                // shows now. Here this refers to the stat.
                itemView.setOnClickListener { callback(this) }
            }
        }
    }
}
