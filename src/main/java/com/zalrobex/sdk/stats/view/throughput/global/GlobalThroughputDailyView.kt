/*
 * Loads throughput stats for a date range, shows them as dated sections in a list and plots them
 * on a scatter chart. getData reads the repository off the main thread and drops stats rejected by
 * the supplied filter. It groups the rest into sections and passes them to the callback on the UI
 * thread, then the same filtered list feeds initGraph. List rows carry the foreground app icon,
 * while chart points carry an arrow tinted by connection.
 */
package com.zalrobex.sdk.stats.view.throughput.global

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStat
import com.zalrobex.sdk.stats.domain.throughput.global.GlobalThroughputStatRepository
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputType
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.throughput.ThroughputScatterChart
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate
import java.util.concurrent.Future

/**
 * Stats for which getCurrentFilter returns false reach neither the list nor the chart.
 */
class GlobalThroughputDailyView constructor(context: Context,
                                            private val getCurrentFilter: (GlobalThroughputStat) -> Boolean): DailySummaryView<SectionItem<WeplanDate, GlobalThroughputViewStat>, GlobalThroughputAdapter>(context) {

    private val packageManager by lazy { context.packageManager }
    private val repository: GlobalThroughputStatRepository<GlobalThroughputStat> by lazy {
        context.getRepositoryStatsProvider().globalThroughputStatRepository
    }

    override fun getAdapter(aggregationSection: Aggregation, dataList: List<SectionItem<WeplanDate, GlobalThroughputViewStat>>): GlobalThroughputAdapter {
        return GlobalThroughputAdapter(aggregationSection, dataList)
    }

    /**
     * Any exception, such as a package that is not installed, yields null, so that row's icon is
     * null.
     */
    private fun getAppIcon(packageName: String): Drawable? {
        return try {
            packageManager.getApplicationIcon(packageName)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The arrow shape follows the throughput direction and the tint follows the connection, with
     * mobile, roaming and tethering sharing one color; returns null if the drawable cannot be
     * loaded.
     */
    private fun getLogoChart(stat: GlobalThroughputStat): Drawable? {

        val resourceId = when (stat.type) {
            ThroughputType.Unknown -> R.drawable.ic_coverage_null
            ThroughputType.Download -> R.drawable.ic_arrow_drop_down
            ThroughputType.Upload -> R.drawable.ic_arrow_drop_up
        }

        return ContextCompat.getDrawable(context, resourceId)?.apply {
            setTint(ContextCompat.getColor(context, when (stat.connection) {
                ConnectionStat.UNKNOWN -> R.color.connection_unknown
                ConnectionStat.WIFI -> R.color.connection_wifi
                ConnectionStat.MOBILE,
                ConnectionStat.ROAMING,
                ConnectionStat.TETHERING -> R.color.connection_mobile
            }))
        }
    }

    /**
     * Maps stats to chart entries off the main thread, then builds the chart on the UI thread;
     * each call adds another chart view to topContainer.
     */
    private fun initGraph(dataList: List<GlobalThroughputStat>): Future<Unit> {
        return doAsync {
            val data = dataList.map { toThroughputEntry(it) }
            uiThread {
                ThroughputScatterChart(context).apply {
                    setData(data)
                    topContainer.addView(this)
                }
            }
        }
    }

    /**
     * The icon default is evaluated once per call, so each entry returns the same drawable
     * instance, while the other getters read the wrapped stat on every access.
     */
    private fun toThroughputEntry(stat: GlobalThroughputStat, icon: Drawable? = getLogoChart(stat)) = object : GlobalThroughputEntry {
            override val throughput: Float
                get() = stat.throughput.toFloat()
            override val date: WeplanDate
                get() = stat.date
            override val type: ThroughputType
                get() = stat.type
            override val consumption: DataConsumption
                get() = stat.dataConsumption
            override val snapshots: Float
                get() = stat.sessionStats.snapshotCount.toFloat()
            override val connection: ConnectionStat
                get() = stat.connection
            override val logo: Drawable?
                get() = icon
        }

    private fun toView(stat: GlobalThroughputStat): GlobalThroughputViewStat {
        return GlobalThroughput(getAppIcon(stat.foregroundPackageName), stat)
    }

    override fun getData(aggregationGlobal: Aggregation, aggregationSection: Aggregation, date: WeplanDate, callback: (List<SectionItem<WeplanDate, GlobalThroughputViewStat>>) -> Unit) {
        doAsync {
            val interval = aggregationGlobal.getInterval(date)
            // Stats cover the whole interval that aggregationGlobal derives from date.
            val filteredData = repository.getData(interval.startDateTime, interval.endDateTime).filter(getCurrentFilter)
            // Stats whose dates parse to the same millis under aggregationSection form one
            // section; if it maps 09:10 and 17:45 of one day to that day's start, both share that
            // section. Items and sections are both ordered newest first.
            val groupedData = filteredData.groupBy { stat ->
                aggregationSection.parseDate(stat.date).millis
            }.map { group ->
                SectionGlobalThroughput(
                        WeplanDate(group.key),
                        group.value.map { stat -> toView(stat) }.sortedByDescending { it.date.millis })
            }.sortedByDescending { it.sectionHeader.millis }

            uiThread {
                callback(groupedData)
                // The chart is built after the callback has received the list, from the same
                // filtered stats.
                initGraph(filteredData)
            }
        }
    }

    /********** DATA CLASSES **********/

    class GlobalThroughput(private val logo: Drawable?, appThroughput: GlobalThroughputStat): GlobalThroughputViewStat, GlobalThroughputStat by appThroughput {
        /**
         * All other GlobalThroughputStat members delegate to the wrapped stat; only the icon is
         * added.
         */
        override val icon: Drawable?
            get() = logo

    }

    class SectionGlobalThroughput(private val date: WeplanDate,
                                  private val data: List<GlobalThroughputViewStat>): SectionItem<WeplanDate, GlobalThroughputViewStat> {

        override fun getSectionHeader(): WeplanDate = date
        override fun getSectionItems(): List<GlobalThroughputViewStat> = data

    }
}
