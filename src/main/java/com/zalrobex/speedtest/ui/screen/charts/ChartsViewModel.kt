/*
 * Backs a charts screen for speed-test results with Compose-observable state: the selected tab
 * (network speed, ping, web browsing), a period and date, an aggregation mode, and the KPI,
 * data-source, method and URL selections. Period changes call updateDate and then updateTestList,
 * which swaps testList for a use-case flow and runs onTestListChanged. That method rebuilds the
 * KPI list, the data-source checkboxes and the URL map, then calls updateFilteredTestList.
 * Selection changes lead to updateFilteredTestList, which filters testList.value into
 * testFilteredList and then recomputes chartData, chartLabels, chartType and the average strings
 * from it. getTestResults and getColors derive result cards and series colours from the same
 * state, following the same KPI and group order as the bar series.
 */
package com.zalrobex.speedtest.ui.screen.charts

import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.state.ToggleableState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.speedtest.common.enums.AggregationItem
import com.zalrobex.speedtest.common.enums.AggregationItem.DATA_SOURCE
import com.zalrobex.speedtest.common.enums.AggregationItem.KPI
import com.zalrobex.speedtest.common.enums.AggregationItem.METHOD
import com.zalrobex.speedtest.common.enums.AggregationItem.WEB_URL
import com.zalrobex.speedtest.common.enums.ChartType
import com.zalrobex.speedtest.common.enums.Month
import com.zalrobex.speedtest.common.enums.PeriodOptions
import com.zalrobex.speedtest.common.enums.WeekDay
import com.zalrobex.speedtest.common.util.daysOfMonth
import com.zalrobex.speedtest.common.util.getDownloadAverage
import com.zalrobex.speedtest.common.util.getJitterAverage
import com.zalrobex.speedtest.common.util.getLatencyAverage
import com.zalrobex.speedtest.common.util.getPacketLossAverage
import com.zalrobex.speedtest.common.util.getParentState
import com.zalrobex.speedtest.common.util.getUploadAverage
import com.zalrobex.speedtest.common.util.getWebBrowsingProcessingAverage
import com.zalrobex.speedtest.common.util.getWebBrowsingRequestAverage
import com.zalrobex.speedtest.common.util.getWebBrowsingResponseAverage
import com.zalrobex.speedtest.common.util.getWebBrowsingTotalAverage
import com.zalrobex.speedtest.common.util.toBarEntriesArrayList
import com.zalrobex.speedtest.data.data.CheckBoxItem
import com.zalrobex.speedtest.data.data.Kpi
import com.zalrobex.speedtest.data.data.ResourcesProvider
import com.zalrobex.speedtest.data.data.TypeTestResult
import com.zalrobex.speedtest.data.data.UITestResult
import com.zalrobex.speedtest.data.mapper.toTestDataModel
import com.zalrobex.speedtest.domain.model.TestData
import com.zalrobex.speedtest.domain.model.TestDataModel
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository
import com.zalrobex.speedtest.domain.usecase.CheckGoNextPeriodUseCase
import com.zalrobex.speedtest.domain.usecase.CheckGoPreviousPeriodUseCase
import com.zalrobex.speedtest.domain.usecase.DailyTestListUseCase
import com.zalrobex.speedtest.domain.usecase.FormatPeriodDateUseCase
import com.zalrobex.speedtest.domain.usecase.FormatTestDateUseCase
import com.zalrobex.speedtest.domain.usecase.FormatValueUseCase
import com.zalrobex.speedtest.domain.usecase.MonthlyTestListUseCase
import com.zalrobex.speedtest.domain.usecase.WeeklyTestListUseCase
import com.zalrobex.speedtest.domain.usecase.YearlyTestListUseCase
import com.zalrobex.speedtest.ui.navigation.TabItem
import com.zalrobex.speedtest.ui.theme.MyColor
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger
import com.github.mikephil.charting.data.BarEntry
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import androidx.compose.ui.graphics.vector.ImageVector
import kotlin.math.max

/**
 * The four list use cases are chosen by periodSelected in getTestListByPeriod. The date-format and
 * navigation-check use cases are called by property initializers at construction and again by
 * updateDate on every date or period change.
 */
class ChartsViewModel(
    private val dailyTestListUseCase: DailyTestListUseCase,
    private val weeklyTestListUseCase: WeeklyTestListUseCase,
    private val monthlyTestListUseCase: MonthlyTestListUseCase,
    private val yearlyTestListUseCase: YearlyTestListUseCase,
    private val formatPeriodDateUseCase: FormatPeriodDateUseCase,
    private val checkGoPreviousPeriodUseCase: CheckGoPreviousPeriodUseCase,
    private val checkGoNextPeriodUseCase: CheckGoNextPeriodUseCase,
    private val formatTestDateUseCase: FormatTestDateUseCase,
    private val formatValueUseCase: FormatValueUseCase,
    private val resourcesProvider: ResourcesProvider,
    private val analyticsRepository: FirebaseAnalyticsRepository
) : ViewModel() {

    // region STATE

    private var testFilteredList: List<TestData> by mutableStateOf(listOf())
    /**
     * Defaults to Ping. It picks the KPI set, the palette, the average units and the metric a test
     * needs in isTestSelected. Assigning it directly skips the analytics call and the rebuild that
     * onTabChanged performs.
     */
    var tabSelected: TabItem by mutableStateOf(TabItem.Ping)
    /**
     * Flat list of parent entries, one per connection type, each followed by its network-name
     * children. Only checked children let tests through isTestChecked, so parents act purely as
     * group headers.
     */
    var dataSourceList: List<CheckBoxItem> by mutableStateOf(listOf())
        private set
    /**
     * Set only by updateDsDescription, to "All", parent names joined by " / ", or "Sources: n".
     */
    var dataSourceDescription: String by mutableStateOf("")
        private set
    /**
     * Plain fields that Compose does not observe. The UI-facing dateString, previousDateEnabled
     * and nextDateEnabled are refreshed from them by updateDate. These fields must stay declared
     * above those three, whose initializers read them at construction.
     */
    private var periodSelected: PeriodOptions = PeriodOptions.DAILY
    /**
     * Starts at the current date, and onPeriodChanged resets it to the current date.
     */
    private var dateSelected: WeplanDate = WeplanDate()
    var dateString: String by mutableStateOf(formatPeriodDateUseCase.invoke(dateSelected, periodSelected))
        private set
    var previousDateEnabled: Boolean by mutableStateOf(checkGoPreviousPeriodUseCase.invoke(periodSelected, dateSelected))
        private set
    var nextDateEnabled: Boolean by mutableStateOf(checkGoNextPeriodUseCase.invoke(periodSelected, dateSelected))
        private set
    /**
     * Rebuilt by updateAverageValues with one formatted string per KPI of the tab, in
     * updateKpiList order.
     */
    private val averageValues = mutableStateListOf<String>()
    /**
     * Changed through onAggregationChanged. KPI mode draws one series per selected KPI; the other
     * modes draw one series per method, connection type or URL for a single KPI.
     */
    private var aggregationSelected: AggregationItem = KPI
    /**
     * Series order follows kpiList in KPI mode, or the group list otherwise; getColors walks the
     * same lists.
     */
    var chartData: List<ArrayList<BarEntry>> by mutableStateOf(listOf())
        private set
    /**
     * Maps each x slot (hour, weekday, day of month or month) to its axis label; keys match those
     * used in chartData.
     */
    var chartLabels: Map<Long, String> by mutableStateOf(mapOf())
    /**
     * Replaced by updateTestList or setTestList. Every derived list (data sources, methods, URLs,
     * filtered tests) reads its current value, which stateIn starts as an empty list.
     */
    private var testList: StateFlow<List<TestData>> = flowOf(listOf<TestData>()).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), listOf())
    /**
     * Holds the tab's Kpi instances, and their isSelected flags are the KPI selection.
     * isTestSelected reads flags such as Kpi.Download.isSelected, which are the same instances
     * this list holds.
     */
    private val kpiList = mutableStateListOf<Kpi>()
    /**
     * Holds indices into webUrlList, not URLs, so onTestListChanged remaps them whenever that map
     * is rebuilt.
     */
    private val urlUnselected = mutableStateListOf<Int>()
    /**
     * Index-to-URL map built from testList at construction, so testList must be declared above
     * this line.
     */
    var webUrlList: Map<Int, String> by mutableStateOf(getUrlList())
        private set
    /**
     * Holds the ModeSdk ordinals the user has hidden; isTestSelected compares them with
     * getModeKeyFromTest.
     */
    private val modeUnselected = mutableStateListOf<Int>()
    /**
     * Built once from every ModeSdk entry, so it does not change with the test list.
     */
    private val modeList = getMethodList()
    /**
     * Written as a side effect by each bar-data builder. It becomes GROUPED when more than one KPI
     * is selected or more than one group exists, and STACKED otherwise. It is left unchanged when
     * a builder iterates over no KPI or group.
     */
    var chartType: ChartType by mutableStateOf(ChartType.GROUPED)
        private set

    // endregion STATE

    // region ON EVENTS

    fun onNextPeriod() {
        // Steps one period forward; YEARLY moves 12 months. dateSelected must change before
        // updateDate and updateTestList, because both read it.
        dateSelected = when(periodSelected) {
            PeriodOptions.DAILY -> dateSelected.toLocalDate().plusDays(1)
            PeriodOptions.WEEKLY -> dateSelected.toLocalDate().plusWeeks(1)
            PeriodOptions.MONTHLY -> dateSelected.toLocalDate().plusMonths(1)
            PeriodOptions.YEARLY -> dateSelected.toLocalDate().plusMonths(12)
        }
        updateDate()
        updateTestList()
    }

    /**
     * Maps the id to the PeriodOptions entry with that ordinal; an id with no match, such as 99,
     * falls back to DAILY.
     */
    fun onPeriodChanged(periodSelectedId: Int) {
        Logger.debug("onPeriodChanged($periodSelectedId)")
        periodSelected = PeriodOptions.values().firstOrNull {
            it.ordinal == periodSelectedId
        } ?: PeriodOptions.DAILY
        // Restart from the current date on every period change
        dateSelected = WeplanDate()
        updateDate()
        updateTestList()
    }

    /**
     * Mirror of onNextPeriod, stepping one period back; YEARLY moves back 12 months.
     */
    fun onPreviousPeriod() {
        dateSelected = when(periodSelected) {
            PeriodOptions.DAILY -> dateSelected.toLocalDate().minusDays(1)
            PeriodOptions.WEEKLY -> dateSelected.toLocalDate().minusWeeks(1)
            PeriodOptions.MONTHLY -> dateSelected.toLocalDate().minusMonths(1)
            PeriodOptions.YEARLY -> dateSelected.toLocalDate().minusMonths(12)
        }
        updateDate()
        updateTestList()
    }

    /**
     * Unknown ids fall back to KPI. Switching to KPI re-selects every KPI, while the other modes
     * select only the first KPI, so group charts show one metric. kpiList.first() needs
     * updateKpiList to have filled the list. METHOD also clears modeUnselected so that every
     * method is shown again.
     */
    fun onAggregationChanged(aggregationSelectedId: Int) {
        Logger.debug("onPeriodChanged($aggregationSelectedId)")
        aggregationSelected = AggregationItem.values().firstOrNull {
            it.ordinal == aggregationSelectedId
        } ?: KPI

        when(aggregationSelected) {
            KPI -> { kpiList.forEach { it.isSelected = true } }
            METHOD -> {
                kpiList.forEach { it.isSelected = false }
                kpiList.first().isSelected = true
                modeUnselected.clear()
            }
            DATA_SOURCE -> {
                kpiList.forEach { it.isSelected = false }
                kpiList.first().isSelected = true
            }
            WEB_URL -> {
                kpiList.forEach { it.isSelected = false }
                kpiList.first().isSelected = true
            }
        }
        updateFilteredTestList()
    }

    /**
     * Toggles a mode's hidden state but keeps at least one mode visible: with N entries in
     * modeList, at most N-1 can be hidden. For example, with 3 modes and 2 already hidden, hiding
     * the third is ignored, though the chart is still refreshed.
     */
    fun onModeClick(modeId: Int) {
        if (modeUnselected.contains(modeId)) {
            modeUnselected.remove(modeId)
        } else {
            if (modeUnselected.size < modeList.size - 1) {
                modeUnselected.add(modeId)
            }
        }
        updateFilteredTestList()
    }

    /**
     * Same rule against webUrlList's size. With an empty map the limit is -1, so no URL can be
     * hidden.
     */
    fun onUrlClick(webUrlId: Int) {
        if (urlUnselected.contains(webUrlId)) {
            urlUnselected.remove(webUrlId)
        } else {
            if (urlUnselected.size < webUrlList.size - 1) {
                urlUnselected.add(webUrlId)
            }
        }
        updateFilteredTestList()
    }

    /**
     * In KPI mode it toggles the KPI but refuses to deselect the last selected one; the count is
     * checked before the flag flips. In the other modes the clicked KPI becomes the only selected
     * one, which the group bar builders rely on when they take the first selected KPI.
     */
    fun onKpiClick(kpi: Kpi) {
        when(aggregationSelected) {
            KPI -> {
                if (kpi.isSelected && kpiList.count { it.isSelected } <= 1) return
                kpi.isSelected = !kpi.isSelected
                updateFilteredTestList()
            }
            METHOD, DATA_SOURCE, WEB_URL -> {
                kpiList.forEach { it.isSelected = false }
                kpi.isSelected = true
                updateFilteredTestList()
            }
        }
    }

    // endregion ON EVENTS


    // region ON DATA SOURCE CHANGED

    private fun onDataSourceChanged() {
        // The chart is refreshed first, then the summary text; both read the checked flags just
        // changed.
        updateFilteredTestList()
        updateDsDescription()
    }

    /**
     * The state argument is the parent's current state. When it is On, all the parent's children
     * are unchecked; when it is Off or Indeterminate, all are checked. For example, a parent with
     * one of two children checked ends with both checked.
     */
    fun onDataSourceParentCheckChange(item: CheckBoxItem, state: ToggleableState) {
        dataSourceList.filter { it.type == item.type && it.isChild }
            .forEach {
                it.checked = state != ToggleableState.On
            }
        onDataSourceChanged()
    }

    /**
     * item must be an element of dataSourceList. indexOf returns -1 for anything else, and
     * indexing with -1 throws.
     */
    fun onDataSourceChildCheckChange(item: CheckBoxItem, checked: Boolean) {
        dataSourceList[dataSourceList.indexOf(item)].checked = checked
        onDataSourceChanged()
    }

    // endregion ON DATA SOURCE CHANGED


    // region ON TAB CHANGED

    fun onTabChanged(tab: TabItem) {
        // Analytics
        analyticsRepository.logScreenTracking(tab.screenName)

        // The tab is set before onTestListChanged because updateKpiList picks the KPI set from
        // tabSelected.
        tabSelected = tab
        onTestListChanged()
    }

    // endregion ON TAB CHANGED

    // region ON TEST LIST CHANGED

    fun onTestListChanged() {
        // Order matters here. The KPI list and data-source entries must exist before filtering,
        // because isTestSelected reads KPI flags and isTestChecked reads dataSourceList.
        updateKpiList()
        createDataSourceList()
        // Rebuilt before updateFilteredTestList, and the unselected URLs are carried over to their
        // indices in the new map, so the URL filter matches against the current test list.
        val unselectedUrls = urlUnselected.mapNotNull { webUrlList[it] }
        webUrlList = getUrlList()
        urlUnselected.clear()
        urlUnselected.addAll(webUrlList.filterValues { it in unselectedUrls }.keys)
        updateFilteredTestList()
    }

    // endregion ON TEST LIST CHANGED


    // region update data source list

    private fun createDataSourceList() {
        // Groups tests by connection type, then keeps the distinct network names within each;
        // groupBy keeps first-appearance order. For example, tests (T1, a), (T2, b), (T1, c) give
        // the entries T1, a, c, T2, b. The entries are new objects, so earlier checked states are
        // not carried over.
        val dataSource = testList.value.groupBy { connection -> connection.connectionType }
            .mapValues { (_, value) ->
                value.groupBy { networkNameMap -> networkNameMap.networkName }.keys
            }
        val tempList = mutableListOf<CheckBoxItem>()

        dataSource.forEach { (connectionType, listNetworkNames) ->
            tempList.add(CheckBoxItem(connectionType.toString(), connectionType, false))
            listNetworkNames.forEach { networkName ->
                tempList.add(CheckBoxItem(networkName, connectionType, true))
            }
        }
        dataSourceList = tempList
        updateDsDescription()
    }

    // endregion update data source list

    // region update chart data

    private fun getTestDataAggregationFiltered(
        kpi: Kpi,
        filter: String
    ): List<TestData> {
        // Used for the result cards. KPI mode keeps the tests that have the KPI's value; the other
        // modes narrow further to tests whose method name, connection type name or URL equals
        // filter.
        return when (aggregationSelected) {
            KPI -> getTestDataKpiFiltered(kpi)
            METHOD -> getTestMethodFiltered(filter)
            DATA_SOURCE -> getTestDataSourceFiltered(filter)
            WEB_URL -> getTestWebUrlFiltered(filter)
        }
    }

    /**
     * Uses the first selected KPI rather than a parameter; in this mode onAggregationChanged and
     * onKpiClick select a single KPI. When nothing is selected, NoKpi yields an empty list.
     */
    private fun getTestDataSourceFiltered(filter: String): List<TestData> {
        val kpi: Kpi = kpiList.firstOrNull {
            it.isSelected
        } ?: Kpi.NoKpi
        return getTestDataKpiFiltered(kpi).filter { it.connectionType.name == filter }
    }

    /**
     * Same pattern, matching webUrl exactly against filter.
     */
    private fun getTestWebUrlFiltered(filter: String): List<TestData> {
        val kpi: Kpi = kpiList.firstOrNull {
            it.isSelected
        } ?: Kpi.NoKpi
        return getTestDataKpiFiltered(kpi).filter{ it.webUrl == filter }
    }

    /**
     * Same pattern, matching the ModeSdk name against filter.
     */
    private fun getTestMethodFiltered(filter: String): List<TestData> {
        val kpi: Kpi = kpiList.firstOrNull {
            it.isSelected
        } ?: Kpi.NoKpi
        return getTestDataKpiFiltered(kpi).filter{ it.mode.name == filter }
    }

    /**
     * Keeps only the tests that carry a value for kpi, which getTestValue and getAverageKpiValue
     * rely on when they force-unwrap that field. Any other Kpi, such as NoKpi, gives an empty
     * list.
     */
    private fun getTestDataKpiFiltered(kpi: Kpi): List<TestData> {
        return when(kpi) {
            Kpi.Download -> testFilteredList.filter { it.throughputDownload != null }
            Kpi.Upload -> testFilteredList.filter { it.throughputUpload != null }
            Kpi.Latency -> testFilteredList.filter { it.performanceLatency != null }
            Kpi.Jitter -> testFilteredList.filter { it.performanceJitter != null }
            Kpi.PacketLoss -> testFilteredList.filter { it.performancePacketLoss != null }
            Kpi.WebTotal -> testFilteredList.filter { it.webBrowsingTotal != null }
            Kpi.Request -> testFilteredList.filter { it.webBrowsingRequest != null }
            Kpi.Response -> testFilteredList.filter { it.webBrowsingResponse != null }
            Kpi.Processing -> testFilteredList.filter { it.webBrowsingProcessing != null }
            else -> listOf()
        }
    }

    /**
     * Dispatches on the aggregation mode; every builder also writes chartType as it goes.
     */
    private fun getBarData(testsGroupedByPeriod: Map<Long, List<TestData>>): List<ArrayList<BarEntry>> {
        return when(aggregationSelected) {
            KPI -> getBarDataByKpiAggregation(testsGroupedByPeriod)
            METHOD -> getBarDataByMethodAggregation(testsGroupedByPeriod)
            DATA_SOURCE -> getBarDataByDataSourceAggregation(testsGroupedByPeriod)
            WEB_URL -> getBarDataByUrlAggregation(testsGroupedByPeriod)
        }
    }

    /**
     * Builds one series per parent data-source entry. For each period slot it averages the first
     * selected KPI over that slot's tests of the entry's connection type; a KPI not belonging to
     * the tab gives 0.0. kpiList.first throws when no KPI is selected, so a selection must exist.
     */
    private fun getBarDataByDataSourceAggregation(testsGroupedByPeriod: Map<Long, List<TestData>>): List<ArrayList<BarEntry>> {
        val barData = mutableListOf<ArrayList<BarEntry>>()
        val dataSources = getDataSourceAggregationList()
        val kpi = kpiList.first { it.isSelected }
        val tab = tabSelected

        dataSources.forEach { dataSource ->
            val averageMap = testsGroupedByPeriod.mapValues { (_, tests) ->
                val aggregation = tests.filter { test -> dataSource.type == test.connectionType }
                when (tab) {
                    TabItem.NetworkSpeed -> when (kpi) {
                        Kpi.Download -> aggregation.getDownloadAverage()
                        Kpi.Upload -> aggregation.getUploadAverage()
                        else -> 0.0
                    }
                    TabItem.Ping -> when (kpi) {
                        Kpi.Latency -> aggregation.getLatencyAverage()
                        Kpi.Jitter -> aggregation.getJitterAverage()
                        Kpi.PacketLoss -> aggregation.getPacketLossAverage()
                        else -> 0.0
                    }
                    TabItem.WebBrowsing -> when (kpi) {
                        Kpi.WebTotal -> aggregation.getWebBrowsingTotalAverage()
                        Kpi.Request -> aggregation.getWebBrowsingRequestAverage()
                        Kpi.Response -> aggregation.getWebBrowsingResponseAverage()
                        Kpi.Processing -> aggregation.getWebBrowsingProcessingAverage()
                        else -> 0.0
                    }
                }
            }
            // The size test is on the whole group list, so every iteration takes the same branch.
            // A single source yields bars with a one-value float array, MPAndroidChart's stacked
            // entry form.
            if (dataSources.size > 1) {
                // GROUPED
                barData.add(averageMap.toBarEntriesArrayList())
                chartType = ChartType.GROUPED
            } else {
                // STACKED
                chartType = ChartType.STACKED
                val entryList = ArrayList<BarEntry>()
                averageMap.forEach { (period, average) ->
                    val measureList = arrayListOf(average.toFloat()).toFloatArray()
                    entryList.add(BarEntry(period.toFloat(), measureList))
                }
                barData.add(entryList)
            }
        }

        return barData
    }

    /**
     * Same shape as the data-source builder, but grouped by ModeSdk. Methods come from the
     * unfiltered testList, so a hidden method still gets a series, averaged over the empty lists
     * left after filtering.
     */
    private fun getBarDataByMethodAggregation(testsGroupedByPeriod: Map<Long, List<TestData>>): List<ArrayList<BarEntry>> {
        val barData = mutableListOf<ArrayList<BarEntry>>()
        val methods = getMethodAggregationList()
        val kpi = kpiList.first { it.isSelected }
        val tab = tabSelected

        methods.forEach { sdk ->
            val averageMap = testsGroupedByPeriod.mapValues { (_, tests) ->
                val aggregation = tests.filter { test -> sdk == test.mode }
                when (tab) {
                    TabItem.NetworkSpeed -> when (kpi) {
                        Kpi.Download -> aggregation.getDownloadAverage()
                        Kpi.Upload -> aggregation.getUploadAverage()
                        else -> 0.0
                    }
                    TabItem.Ping -> when (kpi) {
                        Kpi.Latency -> aggregation.getLatencyAverage()
                        Kpi.Jitter -> aggregation.getJitterAverage()
                        Kpi.PacketLoss -> aggregation.getPacketLossAverage()
                        else -> 0.0
                    }
                    TabItem.WebBrowsing -> when (kpi) {
                        Kpi.WebTotal -> aggregation.getWebBrowsingTotalAverage()
                        Kpi.Request -> aggregation.getWebBrowsingRequestAverage()
                        Kpi.Response -> aggregation.getWebBrowsingResponseAverage()
                        Kpi.Processing -> aggregation.getWebBrowsingProcessingAverage()
                        else -> 0.0
                    }
                }
            }
            if (methods.size > 1) {
                // GROUPED
                barData.add(averageMap.toBarEntriesArrayList())
                chartType = ChartType.GROUPED
            } else {
                // STACKED
                chartType = ChartType.STACKED
                val entryList = ArrayList<BarEntry>()
                averageMap.forEach { (period, average) ->
                    val measureList = arrayListOf(average.toFloat()).toFloatArray()
                    entryList.add(BarEntry(period.toFloat(), measureList))
                }
                barData.add(entryList)
            }
        }

        return barData
    }

    /**
     * Same shape, with one series per distinct non-empty URL in the unfiltered testList. Tests
     * without a URL fall into no series.
     */
    private fun getBarDataByUrlAggregation(testsGroupedByPeriod: Map<Long, List<TestData>>): List<ArrayList<BarEntry>> {
        val barData = mutableListOf<ArrayList<BarEntry>>()
        val webUrls = getWebUrlAggregationList()
        val kpi = kpiList.first { it.isSelected }
        val tab = tabSelected

        webUrls.forEach { url ->
            val averageMap = testsGroupedByPeriod.mapValues { (_, tests) ->
                val aggregation = tests.filter { test -> url == test.webUrl }
                when (tab) {
                    TabItem.NetworkSpeed -> when (kpi) {
                        Kpi.Download -> aggregation.getDownloadAverage()
                        Kpi.Upload -> aggregation.getUploadAverage()
                        else -> 0.0
                    }
                    TabItem.Ping -> when (kpi) {
                        Kpi.Latency -> aggregation.getLatencyAverage()
                        Kpi.Jitter -> aggregation.getJitterAverage()
                        Kpi.PacketLoss -> aggregation.getPacketLossAverage()
                        else -> 0.0
                    }
                    TabItem.WebBrowsing -> when (kpi) {
                        Kpi.WebTotal -> aggregation.getWebBrowsingTotalAverage()
                        Kpi.Request -> aggregation.getWebBrowsingRequestAverage()
                        Kpi.Response -> aggregation.getWebBrowsingResponseAverage()
                        Kpi.Processing -> aggregation.getWebBrowsingProcessingAverage()
                        else -> 0.0
                    }
                }
            }
            if (webUrls.size > 1) {
                // GROUPED
                barData.add(averageMap.toBarEntriesArrayList())
                chartType = ChartType.GROUPED
            } else {
                // STACKED
                chartType = ChartType.STACKED
                val entryList = ArrayList<BarEntry>()
                averageMap.forEach { (period, average) ->
                    val measureList = arrayListOf(average.toFloat()).toFloatArray()
                    entryList.add(BarEntry(period.toFloat(), measureList))
                }
                barData.add(entryList)
            }
        }

        return barData
    }

    /**
     * Builds one series per selected KPI of the current tab, in kpiList order; a KPI from another
     * tab maps to null and is skipped by return@forEach. Latency and jitter maps are recorded only
     * in the grouped branch. Because kpiList lists Latency, Jitter, PacketLoss in that order, they
     * are filled before PacketLoss; with PacketLoss selected alone, its reference is 0.0.
     */
    private fun getBarDataByKpiAggregation(testsGroupedByPeriod: Map<Long, List<TestData>>): MutableList<ArrayList<BarEntry>> {
        val barData = mutableListOf<ArrayList<BarEntry>>()
        var latencyAverageMap: Map<Long, Double> = mapOf()
        var jitterAverageMap: Map<Long, Double> = mapOf()

        kpiList.filter { it.isSelected }
            .forEach { kpi ->
                val kpiAverageMap: Map<Long, Double> = when (tabSelected) {
                    TabItem.NetworkSpeed -> when (kpi) {
                        is Kpi.Download -> testsGroupedByPeriod.mapValues { (_, tests) -> tests.getDownloadAverage() }
                        is Kpi.Upload -> testsGroupedByPeriod.mapValues { (_, tests) -> tests.getUploadAverage() }
                        else -> null
                    }
                    TabItem.Ping -> when (kpi) {
                        is Kpi.Latency -> testsGroupedByPeriod.mapValues { (_, tests) -> tests.getLatencyAverage() }
                        is Kpi.Jitter -> testsGroupedByPeriod.mapValues { (_, tests) -> tests.getJitterAverage() }
                        is Kpi.PacketLoss -> {
                            // Packet loss takes the highest grouped latency / jitter average as reference
                            val chartMaxValue = getChartMaxValue(
                                latencyAverageMap.map { it.value },
                                jitterAverageMap.map { it.value }
                            )
                            testsGroupedByPeriod.mapValues { (_, tests) -> tests.getPacketLossAverage(chartMaxValue) }
                        }
                        else -> null
                    }
                    TabItem.WebBrowsing -> when (kpi) {
                        is Kpi.WebTotal -> testsGroupedByPeriod.mapValues { (_, tests) -> tests.getWebBrowsingTotalAverage() }
                        is Kpi.Request -> testsGroupedByPeriod.mapValues { (_, tests) -> tests.getWebBrowsingRequestAverage() }
                        is Kpi.Response -> testsGroupedByPeriod.mapValues { (_, tests) -> tests.getWebBrowsingResponseAverage() }
                        is Kpi.Processing -> testsGroupedByPeriod.mapValues { (_, tests) -> tests.getWebBrowsingProcessingAverage() }
                        else -> null
                    }
                } ?: return@forEach

                // Stacked bars wrap each average in a one-element float array, the stacked y-value
                // form BarEntry accepts; grouped bars go through toBarEntriesArrayList.
                if (kpiList.count { it.isSelected } > 1) {
                    // GROUPED
                    if (kpi is Kpi.Latency) latencyAverageMap = kpiAverageMap
                    if (kpi is Kpi.Jitter) jitterAverageMap = kpiAverageMap
                    barData.add(kpiAverageMap.toBarEntriesArrayList())
                    chartType = ChartType.GROUPED
                } else {
                    // STACKED
                    chartType = ChartType.STACKED
                    val entryList = ArrayList<BarEntry>()
                    kpiAverageMap.forEach { (period, average) ->
                        val measureList = arrayListOf(average.toFloat()).toFloatArray()
                        entryList.add(BarEntry(period.toFloat(), measureList))
                    }
                    barData.add(entryList)
                }
            }
        return barData
    }

    /**
     * Returns the largest value across both lists, with an empty list counting as 0.0. For
     * example, latency [20.0, 35.0] and jitter [4.0] give 35.0, and two empty lists give 0.0. The
     * guards matter because max() throws on an empty list.
     */
    private fun getChartMaxValue(latencyValues: List<Double>, jitterValues: List<Double>): Double {
        return max(
            if (latencyValues.isNotEmpty()) latencyValues.max() else 0.0,
            if (jitterValues.isNotEmpty()) jitterValues.max() else 0.0
        )
    }

    /**
     * Builds one label per slot key. DAILY 7 gives "07:00" and MONTHLY 5 gives "05". WEEKLY and
     * YEARLY look up the WeekDay or Month with that number and use its abbreviation string,
     * falling back to Monday or January when none matches.
     */
    private fun getChartXAxisLabels(testsGroupedByPeriod: Map<Long, List<TestData>>): Map<Long, String> {
        val map = mutableMapOf<Long, String>()
        testsGroupedByPeriod.forEach { (period, _) ->
            val label = when(periodSelected) {
                PeriodOptions.DAILY -> String.format("%02d", period) + ":00"
                PeriodOptions.WEEKLY -> WeekDay.values().firstOrNull { it.day == period.toInt() }
                    ?.let { resourcesProvider.getString(it.abbreviationRef) }
                    ?: resourcesProvider.getString(WeekDay.Monday.abbreviationRef)
                PeriodOptions.MONTHLY -> String.format("%02d", period)
                PeriodOptions.YEARLY -> Month.values().firstOrNull { it.number == period.toInt() }
                    ?.let { resourcesProvider.getString(it.abbreviationRef)  }
                    ?: resourcesProvider.getString(Month.JANUARY.abbreviationRef)
            }
            map[period] = label
        }
        return map
    }

    /**
     * Force-unwraps the KPI's field, so call it only with tests kept by getTestDataKpiFiltered for
     * the same kpi; any other Kpi returns 0.0.
     */
    private fun getTestValue(kpi: Kpi, test: TestData): Double {
        return when(kpi) {
            Kpi.Download -> test.throughputDownload!!
            Kpi.Upload -> test.throughputUpload!!
            Kpi.Latency -> test.performanceLatency!!
            Kpi.Jitter -> test.performanceJitter!!
            Kpi.PacketLoss -> test.performancePacketLoss!!
            Kpi.WebTotal -> test.webBrowsingTotal!!
            Kpi.Request -> test.webBrowsingRequest!!
            Kpi.Response -> test.webBrowsingResponse!!
            Kpi.Processing -> test.webBrowsingProcessing!!
            else -> 0.0
        }
    }

    /**
     * Returns the mean of the KPI's field over testList, under the same non-null precondition; an
     * empty list gives NaN from average().
     */
    private fun getAverageKpiValue(
        kpi: Kpi,
        testList: List<TestData>
    ): Double {
        return when(kpi) {
            Kpi.Download -> testList.map { it.throughputDownload!! }.average()
            Kpi.Upload -> testList.map { it.throughputUpload!! }.average()
            Kpi.Latency -> testList.map { it.performanceLatency!! }.average()
            Kpi.Jitter -> testList.map { it.performanceJitter!! }.average()
            Kpi.PacketLoss -> testList.map { it.performancePacketLoss!! }.average()
            Kpi.WebTotal -> testList.map { it.webBrowsingTotal!! }.average()
            Kpi.Request -> testList.map { it.webBrowsingRequest!! }.average()
            Kpi.Response -> testList.map { it.webBrowsingResponse!! }.average()
            Kpi.Processing -> testList.map { it.webBrowsingProcessing!! }.average()
            else -> 0.0
        }
    }

    /**
     * filter is the result card's title, so in METHOD, DATA_SOURCE and WEB_URL mode it must equal
     * the method name, connection type name or URL. For example, a WEB_URL card titled with a URL
     * averages only that URL's tests.
     */
    private fun getAggregatedAverageValue(
        kpi: Kpi,
        filter: String,
        testList: List<TestData>
    ): Double {
        return when (aggregationSelected) {
            KPI -> getAverageKpiValue(kpi, testList)
            METHOD -> getAverageKpiValue(kpi, testList.filter { it.mode.name == filter })
            DATA_SOURCE -> getAverageKpiValue(kpi, testList.filter { it.connectionType.name == filter })
            WEB_URL -> getAverageKpiValue(kpi, testList.filter { it.webUrl == filter })
        }
    }

    // endregion update chart data

    // region CHART COLORS

    private fun getChartColorsAggregation(size: Int): List<Color> {
        // Fixed palette per tab: 3 colours for speed and ping, 4 for web browsing.
        val baseColors = when(tabSelected) {
            TabItem.NetworkSpeed -> listOf(
                MyColor.speedPrimary,
                MyColor.speedSecondary,
                MyColor.speedShadow)
            TabItem.Ping -> listOf(
                MyColor.pingPrimary,
                MyColor.pingSecondary,
                MyColor.pingTertiary)
            TabItem.WebBrowsing -> listOf(
                MyColor.webPrimary,
                MyColor.webSecondary,
                MyColor.webTertiary,
                MyColor.webFourth)
        }
        // size is the number of groups, so every group series gets a colour.
        return resizeColorList(baseColors, size)
    }

    /**
     * Returns one colour per selected KPI in kpiList order, the order getBarDataByKpiAggregation
     * builds its series in, so colours line up with series.
     */
    private fun getChartColorsKpi(): List<Color> {
        val list = mutableListOf<Color>()

        when (tabSelected) {
            TabItem.NetworkSpeed -> kpiList.forEach {
                if (it is Kpi.Download && it.isSelected) list.add(MyColor.speedPrimary)
                if (it is Kpi.Upload && it.isSelected) list.add(MyColor.speedSecondary)
            }
            TabItem.Ping -> kpiList.forEach {
                if (it is Kpi.Latency && it.isSelected) list.add(MyColor.pingPrimary)
                if (it is Kpi.Jitter && it.isSelected) list.add(MyColor.pingSecondary)
                if (it is Kpi.PacketLoss && it.isSelected) list.add(MyColor.pingTertiary)
            }
            TabItem.WebBrowsing -> kpiList.forEach {
                if (it is Kpi.WebTotal && it.isSelected) list.add(MyColor.webPrimary)
                if (it is Kpi.Request && it.isSelected) list.add(MyColor.webSecondary)
                if (it is Kpi.Response && it.isSelected) list.add(MyColor.webTertiary)
                if (it is Kpi.Processing && it.isSelected) list.add(MyColor.webFourth)
            }
        }
        return list
    }

    /**
     * Never shortens the palette: a newSize at or below its size returns the whole palette. Larger
     * sizes cycle it. For example, 3 colours and newSize 7 give repeats 2 and remainder 1, so the
     * result is c0 c1 c2 c0 c1 c2 c0.
     */
    private fun resizeColorList(
        originalList: List<Color>,
        newSize: Int
    ): List<Color> {
        val resultList = mutableListOf<Color>()

        if (newSize <= originalList.size) {
            originalList.forEach { resultList.add(it) }
        } else {
            val repeats = newSize / originalList.size
            val remainder = newSize % originalList.size
            repeat(repeats) { resultList.addAll(originalList) }
            repeat(remainder) { i -> resultList.add(originalList[i]) }
        }
        return resultList
    }

    // endregion CHART COLORS

    // region UPDATE DATA SOURCE DESCRIPTION

    private fun updateDsDescription() {
        // Checked in order. No children, or every child checked, gives "All". Otherwise fully-on
        // parents, as getParentState reports them, are joined by name, but only when no parent is
        // partly on; with no fully-on parent, or with any partly-on parent, the count of checked
        // children is shown. For example, if T1 reports On and T2 Off, the text is "T1".
        val selectedChildren = dataSourceList.filter { it.isChild }
        if (selectedChildren.isEmpty()) {
            dataSourceDescription = "All"
        } else {
            val allChecked = selectedChildren.all { it.checked }
            if (allChecked) {
                dataSourceDescription = "All"
            } else {
                val parentCompletelySelected = dataSourceList.filter {
                    !it.isChild && getParentState(dataSourceList, it.type) == ToggleableState.On
                }
                val parentPartiallySelected = dataSourceList.filter {
                    !it.isChild && getParentState(dataSourceList, it.type) == ToggleableState.Indeterminate
                }
                if (parentCompletelySelected.isEmpty()) {
                    val individualChecked = dataSourceList.filter { it.checked && it.isChild }
                    dataSourceDescription = "Sources: ${individualChecked.size}"
                } else {
                    if (parentPartiallySelected.isEmpty()) {
                        val tempString = parentCompletelySelected.joinToString(" / ") { parent ->
                            parent.name
                        }
                        dataSourceDescription = tempString
                    } else {
                        val individualChecked = dataSourceList.filter { it.checked && it.isChild }
                        dataSourceDescription = "Sources: ${individualChecked.size}"
                    }
                }
            }
        }
    }

    // endregion UPDATE DATA SOURCE DESCRIPTION

    // region UPDATE DATE

    private fun updateDate() {
        // Recomputes the label and both navigation flags from dateSelected and periodSelected;
        // call it after changing either.
        dateString = formatPeriodDateUseCase.invoke(dateSelected, periodSelected)
        previousDateEnabled = checkGoPreviousPeriodUseCase.invoke(periodSelected, dateSelected)
        nextDateEnabled = checkGoNextPeriodUseCase.invoke(periodSelected, dateSelected)
    }

    // endregion UPDATE DATE

    // region UPDATE KPI LIST

    private fun updateKpiList() {
        // Replaces the list with the tab's KPIs but leaves their isSelected flags untouched, so
        // each KPI keeps its selection across tab switches.
        kpiList.clear()
        when(tabSelected) {
            TabItem.NetworkSpeed -> kpiList.addAll(listOf(Kpi.Download, Kpi.Upload))
            TabItem.Ping -> kpiList.addAll(listOf(Kpi.Latency, Kpi.Jitter, Kpi.PacketLoss))
            TabItem.WebBrowsing -> kpiList.addAll(listOf(Kpi.WebTotal, Kpi.Request, Kpi.Response, Kpi.Processing))
        }
    }

    // endregion UPDATE KPI LIST

    // region UPDATE TEST LIST

    private fun getTestListByPeriod(): StateFlow<List<TestData>> {
        // Chooses the use case by period, queries it with dateSelected, and wraps the result as a
        // StateFlow in viewModelScope. That flow starts empty and keeps its upstream for 5 seconds
        // after the last subscriber leaves.
        return when (periodSelected) {
            PeriodOptions.DAILY -> dailyTestListUseCase.invoke(dateSelected)
            PeriodOptions.WEEKLY -> weeklyTestListUseCase.invoke(dateSelected)
            PeriodOptions.MONTHLY -> monthlyTestListUseCase.invoke(dateSelected)
            PeriodOptions.YEARLY -> yearlyTestListUseCase.invoke(dateSelected)
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = listOf()
        )
    }

    /**
     * Swaps in the new period's flow and rebuilds from it; onTestListChanged reads testList.value
     * as it stands at this call.
     */
    private fun updateTestList() {
        testList = getTestListByPeriod().stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = listOf()
        )
        onTestListChanged()
    }

    // endregion UPDATE TEST LIST


    // region FILTERED TEST LIST

    private fun updateFilteredTestList() {
        // A test passes only when a checked data-source child matches it and the KPI, mode and URL
        // selections allow it.
        val filteredList = testList.value
            .filter { isTestChecked(it) && isTestSelected(it) }

        testFilteredList = filteredList

        // testFilteredList is assigned first because both the chart and the averages read it.
        updateChartData()
        updateAverageValues()
    }

    /**
     * Groups once and feeds the same map to the bars and the labels, so every bar x value has a
     * label.
     */
    private fun updateChartData() {
        val testsGroupedByPeriod = getTestsGroupedByPeriod()
        chartData = getBarData(testsGroupedByPeriod)
        chartLabels = getChartXAxisLabels(testsGroupedByPeriod)
    }

    /**
     * Buckets the filtered tests by slot: hour of day for DAILY, day of week for WEEKLY, day of
     * month for MONTHLY, and month for YEARLY. For example, a test at 14:35 lands in key 14 in
     * DAILY mode.
     */
    private fun getTestsGroupedByPeriod(): Map<Long, List<TestData>> {

        // Converts each test into a TestDataModel built from its slot number; the grouping below
        // keys on the resulting model's timestamp.
        fun mapTestDataList(): List<TestDataModel> {
            return testFilteredList.map { testData ->
                val date = WeplanDate(testData.timestamp).toLocalDate()
                val timestamp = when (periodSelected) {
                    PeriodOptions.DAILY -> date.hourOfDay()
                    PeriodOptions.WEEKLY -> date.dayOfWeek()
                    PeriodOptions.MONTHLY -> date.dayOfMonth()
                    PeriodOptions.YEARLY -> date.monthOfYear()
                }
                testData.toTestDataModel(timestamp.toLong())
            }
        }

        // Covers every slot of the period, so the chart gets a bar position even where there are
        // no tests. MONTHLY uses the selected month's length, for example 1..30 for a 30-day
        // month.
        val periodRange = when (periodSelected) {
            PeriodOptions.DAILY -> 0..23L
            PeriodOptions.WEEKLY -> 1..7L
            PeriodOptions.MONTHLY -> 1..dateSelected.toLocalDate().daysOfMonth().toLong()
            PeriodOptions.YEARLY -> 1..12L
        }

        // Each addition below replaces the bucket with a new list from plus rather than mutating
        // it.
        val filteredMap = mutableMapOf<Long, List<TestDataModel>>()

        mapTestDataList().forEach { test ->
            val key = test.timestamp
            if (!filteredMap.containsKey(key)) {
                filteredMap[key] = mutableListOf()
            }
            filteredMap[key] =
                (filteredMap[key] as MutableList<TestDataModel>).plus(test)
        }

        val finalMap = mutableMapOf<Long, List<TestData>>()

        // Walks the full range and fills empty slots with empty lists, dropping any key outside
        // the range. For example, DAILY with tests only at 9 gives 24 keys, 23 of them empty.
        periodRange.forEach { periodTimestamp ->
            finalMap[periodTimestamp] = filteredMap[periodTimestamp] ?: listOf()
        }

        return finalMap
    }

    /**
     * True only when some checked child entry has the test's connection type and network name; an
     * empty dataSourceList rejects every test.
     */
    private fun isTestChecked(testData: TestData): Boolean {
        return if (dataSourceList.any {
                it.checked
                        && it.isChild
                        && it.type == testData.connectionType
                        && it.name == testData.networkName
            }) {
            true
        } else {
            false
        }
    }

    /**
     * For speed, a test needs a download value with Download selected or an upload value with
     * Upload selected. Ping needs a latency value and web needs a total time, each with any of the
     * tab's KPIs selected. Hidden modes are excluded on every tab, hidden URLs only on web
     * browsing. A test without a URL gets a null key, which never matches urlUnselected, so it
     * passes.
     */
    private fun isTestSelected(testData: TestData): Boolean {
        return when(tabSelected) {
            TabItem.NetworkSpeed -> {
                (
                        (testData.throughputDownload != null && Kpi.Download.isSelected)
                                || (testData.throughputUpload != null && Kpi.Upload.isSelected)
                        ) && (getModeKeyFromTest(testData) !in modeUnselected)
            }
            TabItem.Ping -> {
                testData.performanceLatency != null &&
                        (
                                Kpi.Latency.isSelected
                                        || Kpi.Jitter.isSelected
                                        || Kpi.PacketLoss.isSelected
                                ) && (getModeKeyFromTest(testData) !in modeUnselected)
            }
            TabItem.WebBrowsing -> {
                testData.webBrowsingTotal != null &&
                        (
                                Kpi.WebTotal.isSelected
                                        || Kpi.Request.isSelected
                                        || Kpi.Response.isSelected
                                        || Kpi.Processing.isSelected
                                ) && (getModeKeyFromTest(testData) !in modeUnselected)
                        && (getWebUrlKeyFromTest(testData) !in urlUnselected)
            }
        }
    }

    // endregion FILTERED TEST LIST

    // region CHART X AXIS NAMES

    private fun getDataSourceAggregationList(): List<CheckBoxItem> = dataSourceList.filter { !it.isChild }

    /**
     * Returns the distinct modes across the unfiltered test list, in first-appearance order.
     */
    private fun getMethodAggregationList(): Set<ModeSdk> = testList.value.groupBy { it.mode }.keys

    /**
     * Maps each ModeSdk ordinal to its name for every entry.
     */
    private fun getMethodList(): Map<Int, String> {
        val map = mutableMapOf<Int, String>()
        ModeSdk.entries.forEach { map[it.ordinal] = it.name }
        return map
    }

    /**
     * Returns the test's mode ordinal, since modeList holds every ordinal as a key.
     */
    private fun getModeKeyFromTest(data: TestData): Int? {
        return modeList
            .filter { it -> it.key == data.mode.ordinal }
            .map { it.key }
            .firstOrNull()
    }

    /**
     * Returns the distinct non-empty URLs in first-appearance order, with the same filter as
     * getUrlList, so position i here is key i there.
     */
    private fun getWebUrlAggregationList(): List<String?> {
        return testList.value.groupBy { it.webUrl }.keys
            .filter { !it.isNullOrEmpty() }
    }

    /**
     * Finds the key whose URL equals the test's; returns null when the test has no URL or one
     * absent from the map.
     */
    private fun getWebUrlKeyFromTest(data: TestData): Int? {
        return webUrlList
            .filter { it.value == data.webUrl }
            .map { it.key }
            .firstOrNull()
    }

    /**
     * Numbers the distinct non-empty URLs from 0, and the null fallback never applies after the
     * filter. For example, URLs a, b, a give {0: a, 1: b}.
     */
    private fun getUrlList(): Map<Int, String> {
        return testList.value.groupBy { it.webUrl }.keys
            .filter { !it.isNullOrEmpty() }
            .mapIndexed { index, url -> index to (url ?: "") }
            .toMap()
    }

    // endregion CHART X AXIS NAMES

    // region UPDATE AVERAGE VALUES

    private fun updateAverageValues() {
        // Adds one string per tab KPI, in updateKpiList order, averaged over the filtered tests
        // that have the value. With no values, "%.1f" prints "NaN", since average() of an empty
        // list is NaN.
        averageValues.clear()
        when (tabSelected) {
            TabItem.NetworkSpeed -> {
                averageValues.add(String.format("%.1f", testFilteredList.mapNotNull { it.throughputDownload }.average()) + " Mbps")
                averageValues.add(String.format("%.1f", testFilteredList.mapNotNull { it.throughputUpload }.average()) + " Mbps")
            }
            TabItem.Ping -> {
                averageValues.add(String.format("%.1f", testFilteredList.mapNotNull { it.performanceLatency }.average()) + " ms")
                averageValues.add(String.format("%.1f", testFilteredList.mapNotNull { it.performanceJitter }.average()) + " ms")
                // Packet loss is scaled by 100 for the percent text; for example, 0.025 becomes
                // "2.5 %".
                averageValues.add(String.format("%.1f", testFilteredList.mapNotNull { it.performancePacketLoss }.average() * 100) + " %")
            }
            TabItem.WebBrowsing -> {
                averageValues.add(String.format("%.1f", testFilteredList.mapNotNull { it.webBrowsingTotal }.average()) + " ms")
                averageValues.add(String.format("%.1f", testFilteredList.mapNotNull { it.webBrowsingRequest }.average()) + " ms")
                averageValues.add(String.format("%.1f", testFilteredList.mapNotNull { it.webBrowsingResponse }.average()) + " ms")
                averageValues.add(String.format("%.1f", testFilteredList.mapNotNull { it.webBrowsingProcessing }.average()) + " ms")
            }
        }
    }

    // endregion UPDATE AVERAGE VALUES

    // region GETTERS & SETTERS

    // region TAB SELECTED

    fun getTabColor(): Color {
        // Returns the tab's primary colour, the first colour of its chart palette.
        return when (tabSelected) {
            TabItem.NetworkSpeed -> MyColor.speedPrimary
            TabItem.Ping -> MyColor.pingPrimary
            TabItem.WebBrowsing -> MyColor.webPrimary
        }
    }

    // endregion TAB SELECTED

    // region COLORS
    fun getColors(): List<Color> {
        // In group modes the colour count comes from the same lists the bar builders iterate; KPI
        // mode gives one colour per selected KPI.
        return when (aggregationSelected) {
            KPI -> getChartColorsKpi()
            METHOD -> getChartColorsAggregation(getMethodAggregationList().size)
            DATA_SOURCE -> getChartColorsAggregation(getDataSourceAggregationList().size)
            WEB_URL -> getChartColorsAggregation(getWebUrlAggregationList().size)
        }
    }
    // endregion COLORS

    // region TEST LIST

    fun setTestList(list: StateFlow<List<TestData>>) { testList = list }
    /**
     * Returns the flow currently in use. After setTestList nothing derived is rebuilt until
     * onTestListChanged runs.
     */
    fun getTestList(): StateFlow<List<TestData>> { return testList }

    // endregion TEST LIST

    // region KPI LIST

    fun getKpiList(): SnapshotStateList<Kpi> = kpiList

    // endregion KPI LIST

    // region MODE UNSELECTED

    fun getModeUnselected(): SnapshotStateList<Int> { return modeUnselected }

    // endregion MODE UNSELECTED

    // region MODE LIST

    fun getModeList(): Map<Int, String> { return modeList }

    // endregion MODE LIST

    // region URL UNSELECTED

    fun getUrlUnselected(): SnapshotStateList<Int> { return urlUnselected }

    // endregion URL UNSELECTED

    // region TEST RESULTS

    fun getTestResults(): List<TypeTestResult> {

        // KPI mode builds one card per selected KPI with its icon; the other modes build one card
        // per group for the first selected KPI. Cards for KPIs or groups with no matching tests
        // come back null and are left out.
        val results = mutableListOf<TypeTestResult>()

        // Falls back to NoKpi when nothing is selected, which makes every group card empty, so
        // each is dropped.
        var kpi: Kpi = kpiList.firstOrNull {
            it.isSelected
        } ?: Kpi.NoKpi

        when(aggregationSelected) {
            KPI -> {
                kpiList.filter { it.isSelected }.forEach { newKpi ->
                    val formattedResults = getResultsFormatted(kpi = newKpi, icon = newKpi.icon)
                    if (formattedResults != null) results.add(formattedResults)
                }
            }
            METHOD -> {
                getMethodAggregationList().forEach { method ->
                    val formattedResults = getResultsFormatted(
                        kpi = kpi,
                        dataAggregationName = method.name,
                        unit = kpi.unitsTextId,
                        colorText = kpi.color
                    )
                    if (formattedResults != null) results.add(formattedResults)
                }
            }
            DATA_SOURCE -> {
                getDataSourceAggregationList().forEach { dataSource ->
                    val formattedResults = getResultsFormatted(
                        kpi = kpi,
                        dataAggregationName = dataSource.name,
                        unit = kpi.unitsTextId,
                        colorText = kpi.color
                    )
                    if (formattedResults != null) results.add(formattedResults)
                }
            }
            WEB_URL -> {
                getWebUrlAggregationList().forEach { webUrl ->
                    val formattedResults = getResultsFormatted(
                        kpi = kpi,
                        dataAggregationName = webUrl ?: "",
                        unit = kpi.unitsTextId,
                        colorText = kpi.color
                    )
                    if (formattedResults != null) results.add(formattedResults)
                }
            }
        }

        return results
    }

    /**
     * Builds one result card from the tests of getTestDataAggregationFiltered, titled with the
     * group name or, when that is empty, the KPI's string. It formats each test's date for the
     * period and its value for the KPI, and returns null when no test matches.
     */
    private fun getResultsFormatted(
        kpi: Kpi,
        dataAggregationName: String = "",
        @StringRes unit: Int? = null,
        icon: ImageVector? = null,
        colorText: Color? = null,
    ): TypeTestResult? {
        val filteredTestList = getTestDataAggregationFiltered(kpi, dataAggregationName)
        if (filteredTestList.isEmpty()) return null
        // titleText doubles as the filter passed to getAggregatedAverageValue. A group name must
        // therefore be non-empty to filter by it, while KPI mode ignores the filter.
        val titleText = dataAggregationName.ifEmpty { resourcesProvider.getString(kpi.textId) }
        return TypeTestResult(
            type = kpi,
            color = colorText ?: kpi.color,
            name = titleText,
            units = unit ?: kpi.unitsTextId,
            icon = icon,
            average = formatValueUseCase.invoke(kpi, getAggregatedAverageValue(kpi, titleText, filteredTestList)),
            resultList = filteredTestList.map { data ->
                UITestResult(
                    date = formatTestDateUseCase.invoke(data.timestamp, periodSelected),
                    connectionType = data.connectionType,
                    webUrl = data.webUrl ?: "",
                    value = formatValueUseCase.invoke(kpi, getTestValue(kpi, data)),
                )
            }
        )
    }

    // endregion TEST RESULTS

    // endregion GETTERS & SETTERS
}
