/*
 * Feeds sectioned video statistics into a sticky-header list, where each SectionItem becomes one
 * section and each VideoStat becomes one row. The aggregation passed at construction picks the
 * header layout for all sections, and every row uses the same inflated layout filled by
 * VideoHolder.bind. Section counts, item counts and bindings all index straight into the data list
 * at call time.
 */
package com.zalrobex.sdk.stats.view.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.video.VideoStat
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DateHeader
import com.zalrobex.sdk.stats.view.utils.setCallStatus
import com.zalrobex.sdk.stats.view.utils.setConnection
import com.zalrobex.sdk.stats.view.utils.setCoverage
import com.zalrobex.sdk.stats.view.utils.setMobility
import com.zalrobex.sdk.stats.view.utils.setScreenStatus
import com.zalrobex.sdk.stats.view.utils.toSpannedText
import com.zalrobex.utils.date.WeplanDate
import org.zakariya.stickyheaders.SectioningAdapter
import org.joda.time.format.DateTimeFormat

internal class VideoStatAdapter(private val aggregation: Aggregation,
                                private val data: List<SectionItem<WeplanDate, VideoStat>>) : SectioningAdapter()
{

    /**
     * Leaves it to each section item's own hasHeader whether a header is shown.
     */
    override fun doesSectionHaveHeader(section: Int): Boolean = data[section].hasHeader()
    override fun getNumberOfSections(): Int = data.size
    override fun getNumberOfItemsInSection(section: Int): Int = data[section].getSectionItems().size
    override fun onCreateItemViewHolder(parent: ViewGroup, section: Int): SectioningAdapter.ItemViewHolder = VideoHolder(parent)

    override fun onBindItemViewHolder(viewHolder: SectioningAdapter.ItemViewHolder, section: Int, index: Int, absolutePosition: Int) {
        (viewHolder as VideoHolder).bind(data[section].getSectionItems()[index])
    }

    /**
     * A null header date skips binding. The cast relies on onCreateHeaderViewHolder returning
     * DateHeader holders.
     */
    override fun onBindHeaderViewHolder(viewHolder: SectioningAdapter.HeaderViewHolder, section: Int, expanded: Int) {
        data[section].getSectionHeader()?.let { date -> (viewHolder as DateHeader).bind(date) }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup, section: Int): SectioningAdapter.HeaderViewHolder {
        // Only Daily gets the daily header, while Hourly and every Custom aggregation use the
        // hourly one. The when is an expression, so it must cover every Aggregation case, and a
        // new case needs a branch here.
        return when (aggregation) {
            Aggregation.Daily -> DateHeader.Daily(parent)
            Aggregation.Hourly -> DateHeader.Hourly(parent)
            is Aggregation.Custom -> DateHeader.Hourly(parent)
        }
    }

    /**
     * The ghost header is an empty view that is as wide as the parent, with its height wrapping
     * its content.
     */
    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): SectioningAdapter.GhostHeaderViewHolder {
        return SectioningAdapter.GhostHeaderViewHolder(View(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
    }

    /**
     * The layout is inflated with the parent's layout params but not attached, because the list
     * adds the row itself.
     */
    class VideoHolder(parent: ViewGroup,
                      view: View = LayoutInflater.from(parent.context).inflate(R.layout.video_item, parent, false)
    ) : SectioningAdapter.ItemViewHolder(view) {

        private val date: TextView = itemView.findViewById(R.id.callDate)
        private val mediaTitle: TextView = itemView.findViewById(R.id.mediaTitle)

        private val timing: TextView = itemView.findViewById(R.id.videoAnalysisTiming)
        private val load: TextView = itemView.findViewById(R.id.videoAnalysisLoad)
        private val end: TextView = itemView.findViewById(R.id.videoAnalysisEnd)

        private val connection: ImageView = itemView.findViewById(R.id.videoConnection)
        private val coverage: ImageView = itemView.findViewById(R.id.videoCoverage)
        private val call: ImageView = itemView.findViewById(R.id.videoCallStatus)
        private val mobility: ImageView = itemView.findViewById(R.id.videoMobility)
        private val screen: ImageView = itemView.findViewById(R.id.videoScreenStatus)


        /**
         * Sets every text and icon on each call, so a recycled holder keeps nothing from the stat
         * it showed before.
         */
        fun bind(videoStat: VideoStat) {
            date.text = videoStat.date.formatAsHour()
            // For example, a 1280 by 720 video titled Intro shows as "Intro (1280x720)".
            mediaTitle.text = "${videoStat.videoInfo.mediaTitle} (${videoStat.videoInfo.width}x${videoStat.videoInfo.height})"

            // toSpannedText turns the bold tags into styled text. All times are printed as raw
            // millisecond values.
            timing.text = ("<b>Start:</b> ${videoStat.startMillis}ms, " +
                    "<b>Buffering:</b> ${videoStat.bufferingMillis}ms (${videoStat.bufferingCounter}), " +
                    "<b>Playing:</b> ${videoStat.playingMillis}ms")
                .toSpannedText()

            // The estimated bit rate is divided by 1024 before the kb/s label, so an estimate of
            // 2048000 is shown as 2000.
            load.text = "<b>Load:</b> ${videoStat.loadBytes}B, ${videoStat.loadMillis}ms, ${videoStat.bitRateEstimated/1024}kb/s"
                .toSpannedText()

            end.text = ("<b>EndReason:</b> ${videoStat.endReason}, " +
                "<b>BufferEnd:</b> ${videoStat.bufferEndMillis}ms")
                    .toSpannedText()

            // The status icons come from shared view extensions, so how a status maps to an icon
            // lives outside this holder.
            connection.setConnection(videoStat.connection)
            coverage.setCoverage(videoStat.coverage)
            call.setCallStatus(videoStat.callStatus)
            mobility.setMobility(videoStat.mobility)
            screen.setScreenStatus(videoStat.screenStatus)
        }

        /**
         * Prints hours and minutes on a 24-hour clock in the default time zone. Two records at
         * 14:05 on different days look the same, and only the section header tells them apart.
         */
        private fun WeplanDate.formatAsHour(): String {
            val dateFormatter = DateTimeFormat.forPattern("HH:mm")
            return dateFormatter.print(millis)
        }

        private fun Double.rounded(): String = "%.2f".format(this)
    }
}
