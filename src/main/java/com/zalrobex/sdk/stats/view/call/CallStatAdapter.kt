/*
 * Adapts sectioned call stats to the sticky-headers SectioningAdapter. Each entry of data is one
 * section, and the section and item indices the library passes in index straight into data and its
 * item lists. The header holder depends on aggregation: Daily uses a daily date header, while
 * Hourly and Custom use an hourly one. CallHolder inflates call_item and fills it with the call's
 * time, durations, CSFB and type icons, and the network, signal and cell id at the start and end
 * of the call.
 */
package com.zalrobex.sdk.stats.view.call

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.call.CallStat
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DateHeader
import com.zalrobex.sdk.stats.view.utils.setCallNetworkState
import com.zalrobex.sdk.stats.view.utils.setCallType
import com.zalrobex.sdk.stats.view.utils.setCsfb
import com.zalrobex.utils.date.WeplanDate

import org.zakariya.stickyheaders.SectioningAdapter
import org.joda.time.format.DateTimeFormat

class CallStatAdapter(
    private val aggregation: Aggregation,
    private val data: List<SectionItem<WeplanDate, CallStat>>): SectioningAdapter() {

    override fun onCreateItemViewHolder(parent: ViewGroup, itemType: Int): SectioningAdapter.ItemViewHolder {
        return CallHolder(parent)
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerType: Int): SectioningAdapter.HeaderViewHolder {
        // This when is used as a value and has no else branch, so the compiler requires every
        // Aggregation case to be handled here.
        return when (aggregation) {
            Aggregation.Daily -> DateHeader.Daily(parent)
            Aggregation.Hourly,
            is Aggregation.Custom -> DateHeader.Hourly(parent)
        }
    }

    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): SectioningAdapter.GhostHeaderViewHolder {
        // Empty full-width placeholder view for the ghost header
        val ghostView = View(parent.context)
        ghostView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return SectioningAdapter.GhostHeaderViewHolder(ghostView)
    }

    /**
     * Each section decides for itself whether it shows a header.
     */
    override fun doesSectionHaveHeader(section: Int): Boolean {
        return data[section].hasHeader()
    }

    override fun getNumberOfSections(): Int {
        return data.size
    }

    override fun getNumberOfItemsInSection(sectionIndex: Int): Int {
        return data[sectionIndex].getSectionItems().size
    }

    override fun onBindHeaderViewHolder(holder: SectioningAdapter.HeaderViewHolder, headerIndex: Int, itemType: Int) {
        // The cast relies on onCreateHeaderViewHolder, which only creates DateHeader variants.
        data[headerIndex].getSectionHeader()?.let {
            (holder as DateHeader).bind(it)
        }
    }

    override fun onBindItemViewHolder(holder: SectioningAdapter.ItemViewHolder,
                                      sectionIndex: Int,
                                      itemIndex: Int,
                                      itemType: Int) {
        // The cast relies on onCreateItemViewHolder returning a CallHolder for every item type.
        val cell =  data[sectionIndex].getSectionItems()[itemIndex]
        (holder as CallHolder).bind(cell)
    }

    class CallHolder(
        parent: ViewGroup,
        view: View = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.call_item, parent, false)): SectioningAdapter.ItemViewHolder(view) {
        
        private val date: TextView = itemView.findViewById(R.id.callDate)
        private val duration: TextView = itemView.findViewById(R.id.callDuration)
        private val offhook: TextView = itemView.findViewById(R.id.callOffhook)
        private val csfb: ImageView = itemView.findViewById(R.id.callCsfb)
        private val type: ImageView = itemView.findViewById(R.id.callType)

        private val phoneCallTypeStart: TextView = itemView.findViewById(R.id.callNetworkStart)
        private val cellDbmStart: TextView = itemView.findViewById(R.id.cellDbmStart)
        private val cellIdStart: TextView = itemView.findViewById(R.id.cellIdStart)

        private val phoneCallTypeEnd: TextView = itemView.findViewById(R.id.callNetworkEnd)
        private val cellDbmEnd: TextView = itemView.findViewById(R.id.cellDbmEnd)
        private val cellIdEnd: TextView = itemView.findViewById(R.id.cellIdEnd)

        private fun formatAsHour(date: WeplanDate): String {
            // Prints a 24-hour clock time such as "14:05", using Joda's default time zone because
            // no zone is set.
            return DateTimeFormat.forPattern("HH:mm").print(date.millis)
        }

        private fun rounded(d: Double): String {
            return String.format("%.2f", d)
        }

        fun bind(callStat: CallStat) {

            date.text = formatAsHour(callStat.date)
            // Renders as "[readableName] duration", with the call type's readable name in brackets
            // before the total duration.
            duration.text = "[${callStat.callType.readableName}] ${callStat.totalDuration.toComplexReadableTime()}"
            offhook.text = "Offhook: ${callStat.offhookTime.toComplexReadableTime()}"
            csfb.setCsfb(callStat.hasCsfb())
            type.setCallType(callStat.type)

            // The start and end sides of the row are filled the same way, from the matching start
            // and end fields of the CallStat.
            phoneCallTypeStart.setCallNetworkState(
                networkStat = callStat.networkStart,
                connection = callStat.connectionStart,
                voWifi = callStat.voWifiStart
            )
            // For example, a start signal of -95 shows as "-95dbm".
            cellDbmStart.text = "${callStat.cellStart.signal.dbm}dbm"
            cellIdStart.text = callStat.cellStart.identity.nonEncriptedCellId

            phoneCallTypeEnd.setCallNetworkState(
                networkStat = callStat.networkEnd,
                connection = callStat.connectionEnd,
                voWifi = callStat.voWifiEnd
            )
            // The end cell's signal and id fill the second group of views, mirroring the start
            // values above.
            cellDbmEnd.text = "${callStat.cellEnd.signal.dbm}dbm"
            cellIdEnd.text = callStat.cellEnd.identity.nonEncriptedCellId
        }
    }
}
