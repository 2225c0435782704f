/*
 * Builds the daily global data usage screen: on a background thread it reads usage stats for the
 * global interval, buckets them into sections by the section aggregation's parsed date, and gives
 * each section a Header with per-carrier totals plus a list of per-cell AggregatedData. Back on
 * the UI thread it first fills the top header in topContainer from all raw records, then hands the
 * sections to the callback supplied by the DailySummaryView base. Header carrier totals feed the
 * two stacked bars through CustomCarrierInfoLayer, once by duration and once by mobile bytes.
 * Mobile and Wi-Fi bytes count only records whose connection is MOBILE or WIFI, while time sums
 * every record.
 */
package com.zalrobex.sdk.stats.view.data

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStat
import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStatsRepository
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.NetworkOperatorInfoSpain
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.sdk.stats.view.utils.HorizontalStackedCustomView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

class GlobalDataUsageDailyView(context: Context) : DailySummaryView<SectionItem<out GlobalDataUsageNetworkSummary, GlobalDataUsageCellSummary>, GlobalDataUsageStatAdapter>(context) {

    /**
     * Resolved on first use from the context's stats provider; only getData reads it.
     */
    private val repository: GlobalDataUsageStatsRepository<GlobalDataUsageStat> by lazy {
        context.getRepositoryStatsProvider().globalDataUsageStatsRepository
    }

    /**
     * Wraps the section list in an adapter together with the section aggregation it was grouped
     * by.
     */
    override fun getAdapter(aggregationSection: Aggregation, dataList: List<SectionItem<out GlobalDataUsageNetworkSummary, GlobalDataUsageCellSummary>>): GlobalDataUsageStatAdapter {
        return GlobalDataUsageStatAdapter(aggregationSection, dataList)
    }

    // Groups by cell info, then consolidates each group (highest cell id first)
    private fun aggregateByCellData(data: List<GlobalDataUsageStat>, date: WeplanDate): List<AggregatedData> {
        val result = mutableListOf<AggregatedData>()
        // LinkedHashMap keeps first-seen order of identities; the later descending sort by cellId
        // sets the final order, and since sortedByDescending is stable, ties keep that first-seen
        // order.
        val map = LinkedHashMap<WrappedCellIdentity, MutableList<GlobalDataUsageStat>>()
        data.forEach {
            // Wrapping makes the map key use WrappedCellIdentity's equality, which compares
            // nonEncriptedCellId, so separate identity objects for the same cell can share one
            // list.
            val identity = WrappedCellIdentity(it.cellIdentity)

            map.getOrPut(identity) { mutableListOf() }
                .add(it)
        }

        map.entries.sortedByDescending { it.key.cellId }
            .forEach {
                // Each group is stamped with the date argument, which getData passes as the
                // screen's selected date.
                result.add(AggregatedData(
                    date, it.key, it.value
                ))
            }

        return result
    }

    private fun getDataLayerCarrierInfo(summary: GlobalDataUsageNetworkSummary): List<HorizontalStackedCustomView.Layer> {
        // Segments are sized by each carrier's mobile bytes; Wi-Fi bytes do not contribute to this
        // bar.
        return summary.carrierInfoList.map { CustomCarrierInfoLayer(it, it.mobileConsumption.bytes) }
    }

    private fun getPixels(context: Context, dp: Int): Int {
        // Converts dp to pixels, truncating toward zero: 36 dp at density 2.75 gives 99.0, so 99
        // px, and at density 1.5 gives 54 px.
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    private fun getTimeLayerCarrierInfo(summary: GlobalDataUsageNetworkSummary): List<HorizontalStackedCustomView.Layer> {
        // Same carrier order as the data bar, but each segment is that carrier's summed duration
        // in milliseconds.
        return summary.carrierInfoList.map { CustomCarrierInfoLayer(it, it.duration.millis) }
    }

    private fun initTopSummary(data: List<GlobalDataUsageStat>) {
        // Attaches the header layout to topContainer so the ids looked up below are found inside
        // it.
        LayoutInflater.from(context)
            .inflate(R.layout.global_data_usage_top_header, topContainer)

        val totalTimeDurationView: TextView = topContainer.findViewById(R.id.totalTimeDuration)
        val totalMobileConsumptionView: TextView = topContainer.findViewById(R.id.totalMobileConsumption)
        val totalWifiConsumptionView: TextView = topContainer.findViewById(R.id.totalWifiConsumption)

        val timeStackedView: HorizontalStackedCustomView = topContainer.findViewById(R.id.timeStackedCustomView)
        val dataStackedView: HorizontalStackedCustomView = topContainer.findViewById(R.id.dataStackedCustomView)

        // Built over all records of the global interval; its date is the current moment and plays
        // no part in the totals.
        val header = Header(WeplanDate(), data)
        totalTimeDurationView.text = " ${header.totalDuration.toComplexReadableTime()}"
        totalMobileConsumptionView.text = " ${header.totalMobileConsumption.toDecimalString()}"
        totalWifiConsumptionView.text = " ${header.totalWifiConsumption.toDecimalString()}"

        getPixels(context, 36).also { paddPixel ->
            val maxWidth = topContainer.width - paddPixel

            getTimeLayerCarrierInfo(header).let {
                Logger.Log.info("TopHeader: ${getTimeLayerCarrierInfo(header).joinToString(", ")}")

                timeStackedView.setRawData(it, maxWidth)
            }

            getDataLayerCarrierInfo(header).let {
                dataStackedView.setRawData(it, maxWidth)
            }
        }
    }

    override fun getData(
        aggregationGlobal: Aggregation,
        aggregationSection: Aggregation,
        date: WeplanDate,
        callback: (List<SectionItem<out GlobalDataUsageNetworkSummary, GlobalDataUsageCellSummary>>) -> Unit
    ) {
        // Repository read and grouping run off the main thread; only the view work inside uiThread
        // touches the UI.
        doAsync {
            // The global aggregation turns the selected date into the start and end bounds passed
            // to the repository.
            val globalInterval = aggregationGlobal.getInterval(date)
            val rawData = repository.getData(
                globalInterval.startDateTime,
                globalInterval.endDateTime
            )

            // data list must be in DESC (recent first)
            val sectionedData = rawData.groupBy {
                // The key is the millis of the record's date as parsed by the section aggregation,
                // so records that parse to the same instant share one section.
                aggregationSection.parseDate(it.date).millis
            }.map {
                // The section date is rebuilt from the grouping key, so the header carries the
                // parsed section instant rather than any record's own date.
                val sectionDate = WeplanDate(it.key)
                val cellRawData = aggregateByCellData(it.value, date)

                // This Header covers only the section's own records, while the top summary covers
                // every record in rawData.
                SectionDataUsage(Header(sectionDate, it.value), cellRawData.sortedByDescending { it.date.millis })
            }.sortedByDescending {
                it.sectionHeader.date.millis

            }

            uiThread {
                // The top summary is filled before the callback hands the sections to the base
                // view.
                initTopSummary(rawData)

                callback(sectionedData)
            }
        }
    }

    /**
     * Delegates every CellIdentityStat member to the wrapped identity and overrides only equality,
     * so it can key the grouping map; equals accepts any CellIdentityStat and matches on
     * nonEncriptedCellId, while hashCode comes from the wrapped cellId.
     */
    class WrappedCellIdentity(private val cellIdentity: CellIdentityStat) : CellIdentityStat by cellIdentity {
        override fun equals(other: Any?): Boolean {
            if (other !is CellIdentityStat) return false

            return other.nonEncriptedCellId == this.nonEncriptedCellId
        }

        override fun hashCode(): Int {
            return cellIdentity.cellId.hashCode()
        }
    }

    /**
     * Per-cell summary of one record group: for MOBILE 100 B over 10 s plus WIFI 50 B over 5 s it
     * reports mobile 100 B, Wi-Fi 50 B and 15 s, with cell fields read live from the grouping
     * identity.
     */
    class AggregatedData(val date: WeplanDate, private val cellIdentity: CellIdentityStat, data: List<GlobalDataUsageStat>) : GlobalDataUsageCellSummary {

        private val filteredMobileData = data.filter { it.connection == ConnectionStat.MOBILE }
        private val filteredWifiData = data.filter { it.connection == ConnectionStat.WIFI }

        override val mobileConsumption: DataConsumption = DataConsumption.get(filteredMobileData.sumOf { it.dataConsumption.bytes })
        override val wifiConsumption: DataConsumption = DataConsumption.get(filteredWifiData.sumOf { it.dataConsumption.bytes })

        /**
         * Time sums every record regardless of connection, so it can exceed the time behind the
         * two byte totals.
         */
        override val timeUsage: TimeDuration = TimeDuration.get(data.sumOf { it.duration.millis })

        override val cellId: String
            get() = cellIdentity.nonEncriptedCellId

        override val cellTypeStat: CellTypeStat
            get() = cellIdentity.type

        /**
         * Falls back from the long operator name to the short one, then to an empty string when
         * both are null.
         */
        override val networkOperatorName: String
            get() = cellIdentity.operatorNameLong ?: cellIdentity.operatorNameShort ?: ""
    }

    /**
     * Plain holder pairing one section's Header with its per-cell items, in the order getData
     * built them.
     */
    class SectionDataUsage(
        private val summary: GlobalDataUsageNetworkSummary,
        private val data: List<GlobalDataUsageCellSummary>) : SectionItem<GlobalDataUsageNetworkSummary, GlobalDataUsageCellSummary> {
        override fun getSectionHeader(): GlobalDataUsageNetworkSummary {
            return summary
        }

        override fun getSectionItems(): List<GlobalDataUsageCellSummary> {
            return data
        }
    }

    /**
     * Adapts one carrier's totals to a stacked-bar layer; the caller picks the segment size,
     * either mobile bytes or duration millis.
     */
    class CustomCarrierInfoLayer(private val carrierInfo: GlobalDataUsageNetworkSummary.CarrierInfo, _segment: Long) : HorizontalStackedCustomView.Layer {

        override val segment: Long = _segment
        /**
         * The color is looked up from the operator string, which can be the "Unknown" bucket set
         * by Header.
         */
        override val color: Int = NetworkOperatorInfoSpain.getByNetworkOperator(carrierInfo.operator).getColorInt()

        override fun toString(): String {
            return "[${carrierInfo.operator}, $segment]"
        }
    }

    /**
     * For example, carrier A with MOBILE 300 B over 20 s and carrier B with WIFI 200 B over 10 s
     * give totals of 30 s, mobile 300 B and Wi-Fi 200 B.
     */
    class Header(override val date: WeplanDate, data: List<GlobalDataUsageStat>) : GlobalDataUsageNetworkSummary {

        /**
         * Records with a null networkOperator are pooled under "Unknown"; groupBy keeps first-seen
         * key order, which sets the segment order of both bars.
         */
        private val dataByCarrier = data.groupBy { it.cellIdentity.networkOperator ?: "Unknown" }

        /**
         * Each value is computed once here and captured by an anonymous CarrierInfo whose getters
         * just return it.
         */
        override val carrierInfoList: List<GlobalDataUsageNetworkSummary.CarrierInfo> = dataByCarrier.map {
            val carrier = it.key
            val carrierItems = it.value

            val timeDuration = TimeDuration.get(carrierItems.sumOf { it.duration.millis })
            val carrierMobileConsumption = DataConsumption.get(carrierItems.filter { it.connection == ConnectionStat.MOBILE }.sumOf { it.dataConsumption.bytes })
            val carrierWifiConsumption = DataConsumption.get(carrierItems.filter { it.connection == ConnectionStat.WIFI }.sumOf { it.dataConsumption.bytes })

            object : GlobalDataUsageNetworkSummary.CarrierInfo {
                override val operator: String
                    get() = carrier

                override val duration: TimeDuration
                    get() = timeDuration

                override val wifiConsumption: DataConsumption
                    get() = carrierWifiConsumption

                override val mobileConsumption: DataConsumption
                    get() = carrierMobileConsumption
            }
        }

        /**
         * Total time is summed directly from the records, while the byte totals below re-add the
         * per-carrier figures; each record falls under exactly one carrier, so both routes give
         * the same sums.
         */
        override val totalDuration: TimeDuration = TimeDuration.get(data.sumOf { it.duration.millis })
        override val totalWifiConsumption: DataConsumption = DataConsumption.get(carrierInfoList.sumOf { it.wifiConsumption.bytes })
        override val totalMobileConsumption: DataConsumption = DataConsumption.get(carrierInfoList.sumOf { it.mobileConsumption.bytes })
    }

}
