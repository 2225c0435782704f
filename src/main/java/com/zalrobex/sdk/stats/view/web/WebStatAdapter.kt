/*
 * Feeds a sticky-header list with one section per SectionItem and draws each WebStatInfo as a row.
 * Section and item counts, headers and items are all read by index from the same data list, so the
 * indices SectioningAdapter passes in map straight to data[section].sectionItems[itemIndex].
 * Header rows come from DateHeader, picked by the aggregation. Item rows come from WebHolder,
 * which fills in text, a stacked timing bar, connection and coverage icons and a snapshot
 * thumbnail.
 */
package com.zalrobex.sdk.stats.view.web

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.web.WebStatInfo
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DateHeader
import com.zalrobex.sdk.stats.view.utils.HorizontalStackedCustomView
import com.zalrobex.sdk.stats.view.utils.setConnection
import com.zalrobex.sdk.stats.view.utils.setCoverage
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger
import org.joda.time.format.DateTimeFormat
import org.zakariya.stickyheaders.SectioningAdapter

internal class WebStatAdapter(private val aggregation: Aggregation,
                              data: List<SectionItem<WeplanDate, WebStatInfo>>) : SectioningAdapter() {

    private val data: List<SectionItem<WeplanDate, WebStatInfo>>

    init {
        this.data = data
    }

    override fun getNumberOfSections(): Int {
        return data.size
    }

    override fun getNumberOfItemsInSection(i: Int): Int {
        return data[i].sectionItems.size
    }

    override fun doesSectionHaveHeader(i: Int): Boolean {
        return data[i].hasHeader()
    }

    override fun onCreateGhostHeaderViewHolder(viewGroup: ViewGroup): SectioningAdapter.GhostHeaderViewHolder {
        val view = View(viewGroup.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return SectioningAdapter.GhostHeaderViewHolder(view)
    }

    override fun onCreateHeaderViewHolder(viewGroup: ViewGroup, i: Int): SectioningAdapter.HeaderViewHolder {
        // Only Daily gets the daily header; Hourly and any Custom aggregation share the hourly
        // one.
        return when (aggregation) {
            Aggregation.Daily -> DateHeader.Daily(viewGroup)
            Aggregation.Hourly -> DateHeader.Hourly(viewGroup)
            is Aggregation.Custom -> DateHeader.Hourly(viewGroup)
        }
    }

    override fun onCreateItemViewHolder(viewGroup: ViewGroup, i: Int): SectioningAdapter.ItemViewHolder {
        return WebHolder(viewGroup)
    }

    override fun onBindHeaderViewHolder(viewHolder: SectioningAdapter.HeaderViewHolder, section: Int, headerIndex: Int) {
        // A section without a header value binds nothing; the cast holds because
        // onCreateHeaderViewHolder only builds DateHeader types.
        data[section].sectionHeader?.let { sectionHeader ->
            (viewHolder as DateHeader).bind(sectionHeader)
        }
    }

    /**
     * Every item is cast to WebStatInfo, so sections handed to this adapter must hold only those.
     */
    override fun onBindItemViewHolder(viewHolder: SectioningAdapter.ItemViewHolder, section: Int, itemIndex: Int, extra: Int) {
        (viewHolder as WebHolder).bind(data[section].sectionItems[itemIndex] as WebStatInfo)
    }

    internal class WebHolder(private val parent: ViewGroup,
                             view: View = LayoutInflater.from(parent.context).inflate(R.layout.web_item, parent, false)) : SectioningAdapter.ItemViewHolder(view) {

        private val date: TextView = view.findViewById(R.id.date)
        private val url: TextView = view.findViewById(R.id.url)
        private val loadDuration: TextView = view.findViewById(R.id.loadDuration)
        private val dimensions: TextView = view.findViewById(R.id.dimensions)
        private val dataContainer: View = view.findViewById(R.id.dataContainer)
        private val timingDelta: HorizontalStackedCustomView = view.findViewById(R.id.webTimingDelta)
        private val snapshot: ImageView = view.findViewById(R.id.snapshot)
        private val connection: ImageView = view.findViewById(R.id.webConnection)
        private val coverage: ImageView = view.findViewById(R.id.webCoverage)
        /**
         * Width for the timing bar, fixed when the holder is created: the parent width less 72dp
         * in pixels, e.g. a 1080px parent at density 3.0 gives 1080 - 216 = 864.
         */
        private val timingWidth = parent.width - dataContainer.context.getPixels(72)

        fun bind(webStat: WebStatInfo) {
            date.text = webStat.date.formatAsHour()
            url.text = webStat.url
            // A non-null errorCode marks a failed load: the duration is blanked and the dimensions
            // line shows the code and description instead of size and throughput.
            loadDuration.text = if (webStat.errorCode != null)
                ""
            else
                webStat.totalTime.toString() + "ms"

            dimensions.text = webStat.errorCode?.let {
                "[${it.toInt()}] ${webStat.errorDescription}"
            } ?: run {
                "${webStat.transferSizeBytes.toReadableBytes()}, Throughput: ${String.format("%.2f", webStat.throughputMbps)}Mb/s"
            }

            timingDelta.setRawData(getLayerList(webStat, itemView.context), timingWidth)
            connection.setConnection(webStat.connectionStat)
            coverage.setCoverage(webStat.coverageStat)
            // Holders are recycled, so the fallback branch both resets the image to the default
            // icon and replaces the click listener with an empty one; otherwise a row without a
            // snapshot would keep the previous row's picture and click target.
            webStat.snapshot?.let {
                snapshot.setImageBitmap(it)
                snapshot.setOnClickListener {
                    Logger.Log.info("Click on WebStat with id: ${webStat.id}")
                    itemView.context.startActivity(ScreenshotActivity.getIntent(itemView.context, webStat))
                }
            } ?: run {
                snapshot.setImageResource(R.drawable.ic_chrome)
                snapshot.setOnClickListener {  }
            }
        }

        private fun getLayerList(webStat: WebStatInfo, context: Context): List<HorizontalStackedCustomView.Layer> {
            // Ten load phases in a fixed order; each WebLayer gives its phase duration as the
            // segment plus a color, and this list order is the order handed to the stacked view.
            return listOf(
                    WebLayer(context, R.color.web_redirect, webStat.redirect),
                    WebLayer(context, R.color.web_app_cache, webStat.appCache),
                    WebLayer(context, R.color.web_dns, webStat.dns),
                    WebLayer(context, R.color.web_tcp, webStat.tcp),
                    WebLayer(context, R.color.web_request, webStat.request),
                    WebLayer(context, R.color.web_response, webStat.response),
                    WebLayer(context, R.color.web_unload, webStat.unload),
                    WebLayer(context, R.color.web_processing, webStat.processing),
                    WebLayer(context, R.color.web_dom, webStat.domContentLoaded),
                    WebLayer(context, R.color.web_load, webStat.load)
            )
        }

        /**
         * Decimal units with the cut strictly above 1,000,000: 1,500,000 gives "1.50MB" while
         * exactly 1,000,000 gives "1000.00KB". String.format uses the default locale, so the
         * decimal separator may be a comma.
         */
        private fun Long.toReadableBytes() = if (this > 1_000_000) {
            "${String.format("%.2f", this.toDouble()/1_000_000)}MB"
        } else {
            "${String.format("%.2f", this.toDouble()/1_000)}KB"
        }

        private fun WeplanDate.formatAsHour(): String {
            // Joda prints the millis in its default time zone as 24-hour hour and minute.
            return DateTimeFormat.forPattern("HH:mm").print(millis)
        }

        private fun Double.rounded(): String {
            return "%.2f".format(this)
        }

        private fun Context.getPixels(density: Int): Int {
            // Converts density-independent units to pixels, truncating: 72 at density 2.75 gives
            // 198.
            return (density * this.resources.displayMetrics.density).toInt()
        }

        class WebLayer(private val context: Context,
                       private val colorResource: Int,
                       override val segment: Long) : HorizontalStackedCustomView.Layer {

            // The color resource id is resolved on every read rather than cached.
            override val color: Int
                get() = context.resources.getColor(colorResource)
        }
    }
}
