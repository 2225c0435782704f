/*
 * Lays out the statistics tab as one column: KPI selector, filters, bar chart, period pager and
 * results list. Chart data, option maps and enabled flags all come from the caller. Only the
 * selected period and aggregation are held here. Each change is stored locally and also reported
 * through its callback, so the caller can rebuild the chart. Launched effects send the current
 * selection back to the caller on first composition and on tab switches, and signal when the test
 * list changes.
 */
package com.zalrobex.speedtest.ui.screen.charts

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.state.ToggleableState
import com.zalrobex.speedtest.common.enums.AggregationItem
import com.zalrobex.speedtest.common.enums.ChartType
import com.zalrobex.speedtest.common.enums.PeriodOptions
import com.zalrobex.speedtest.data.data.CheckBoxItem
import com.zalrobex.speedtest.data.data.Kpi
import com.zalrobex.speedtest.data.data.TypeTestResult
import com.zalrobex.speedtest.domain.model.TestData
import com.zalrobex.speedtest.ui.navigation.TabItem
import com.zalrobex.utils.logger.Logger
import com.github.mikephil.charting.data.BarEntry

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun Charts(
    tabSelected: TabItem,
    testList: List<TestData>,
    filtersVisible: Boolean,
    dataSourceList: List<CheckBoxItem>,
    dataSourceDescription: String,
    kpiList: List<Kpi>,
    chartData: List<ArrayList<BarEntry>>,
    chartType: ChartType,
    chartLabels: Map<Long, String>,
    date: String,
    previousPeriodEnabled: Boolean,
    nextPeriodEnabled: Boolean,
    testResults: List<TypeTestResult>,
    onTestListChanged: () -> Unit,
    onPeriodChanged: (Int) -> Unit,
    onAggregationChanged: (Int) -> Unit,
    onDataSourceParentCheckChange: (CheckBoxItem, ToggleableState) -> Unit,
    onDataSourceChildCheckChange: (CheckBoxItem, Boolean) -> Unit,
    onKpiClick: (Kpi) -> Unit,
    onPreviousClick: () -> Unit,
    onNextClick: () -> Unit,
    getColors: () -> List<Color>,
    modeOptions: Map<Int, String>,
    onModeClick: (Int) -> Unit,
    modeUnselected: List<Int>,
    urlOptions: Map<Int, String>,
    onUrlClick: (Int) -> Unit,
    urlUnselected: List<Int>,
    getTabColor: () -> Color
) {
    val context = LocalContext.current
    val periodOptionsMap =
        PeriodOptions.entries.associate { it.ordinal to stringResource(it.labelId) }
    // Selections are kept as enum ordinals, so reordering PeriodOptions or AggregationItem changes
    // the keys that reach onPeriodChanged and onAggregationChanged. The screen starts on the daily
    // period.
    val (periodSelected, onPeriodSelected) = remember { mutableIntStateOf(PeriodOptions.DAILY.ordinal) }
    val (aggregationSelected, onAggregatedSelected) = remember { mutableIntStateOf(AggregationItem.KPI.ordinal) }

    // Builds the aggregation menu keyed by ordinal. NetworkSpeed and Ping leave out WEB_URL, while
    // WebBrowsing offers every entry. The when has no else branch, so adding a TabItem case needs
    // a branch here.
    fun getAggregationOptions(): Map<Int, String> {
        return when (tabSelected) {
            TabItem.NetworkSpeed, TabItem.Ping -> {
                AggregationItem.entries.filter { it != AggregationItem.WEB_URL }
                    .associate { it.ordinal to context.getString(it.labelId) }
            }

            TabItem.WebBrowsing -> {
                AggregationItem.entries.associate { it.ordinal to context.getString(it.labelId) }
            }
        }
    }
    // Seeded from the tab at first composition. After that it is replaced only inside the
    // tabSelected effect, never during recomposition.
    var aggregationOptionsMap by remember { mutableStateOf(getAggregationOptions()) }


    // Runs on first composition and on every tab change. Example: with WEB_URL selected on
    // WebBrowsing, switching to Ping rebuilds the map without WEB_URL. The selection then falls
    // back to the map's first key, which is the first remaining AggregationItem in enum order.
    LaunchedEffect(tabSelected) {
        aggregationOptionsMap = getAggregationOptions()
        // The web URL aggregation only exists on the web browsing tab
        if (tabSelected !is TabItem.WebBrowsing && aggregationSelected == AggregationItem.WEB_URL.ordinal) {
            // associate keeps insertion order, so first() is deterministic. It throws if WEB_URL
            // were the only AggregationItem.
            onAggregatedSelected(aggregationOptionsMap.keys.first())
            onAggregationChanged(aggregationOptionsMap.keys.first())
            return@LaunchedEffect
        }
        onAggregationChanged(aggregationSelected)
    }

    // Keyed on Unit, so it runs once per entry into composition. At startup onAggregationChanged
    // is therefore called both here and by the tabSelected effect.
    LaunchedEffect(Unit) {
        Logger.Log.debug("LaunchedEffect - Init")
        onPeriodChanged(periodSelected)
        onAggregationChanged(aggregationSelected)
    }

    // Fires on first composition and whenever a list that is not equal to the previous one is
    // passed. onTestListChanged takes no argument, so the caller reads the new list itself.
    LaunchedEffect(testList) {
        Logger.Log.debug("LaunchedEffect - testList")
        onTestListChanged()
    }

    // getColors() and getTabColor() are called again on every recomposition. The chart and the
    // results list each get their own call of getColors(). ChartBox gets testResults.isEmpty()
    // rather than a check of chartData.
    Column(modifier = Modifier.fillMaxWidth()) {
        // KPIs
        KpiSelectorRow(kpiList, getTabColor(), onKpiClick)

        // Filtros
        ChartFilters(
            visible = filtersVisible,
            tabSelected = tabSelected,
            dataSourceOptions = dataSourceList,
            dataSourceDescription = dataSourceDescription,
            dataSourceOnParentCheckChange = onDataSourceParentCheckChange,
            dataSourceOnChildCheckChange = onDataSourceChildCheckChange,
            periodOptions = periodOptionsMap,
            periodSelected = periodSelected,
            onPeriodSelected = { period ->
                onPeriodSelected(period)
                onPeriodChanged(period)
            },
            aggregationOptions = aggregationOptionsMap,
            aggregationSelected = aggregationSelected,
            onAggregationSelected = { aggregation ->
                onAggregatedSelected(aggregation)
                onAggregationChanged(aggregation)
            },
            modeOptions = modeOptions,
            onModeClick = onModeClick,
            modeUnselected = modeUnselected,
            urlOptions = urlOptions,
            onUrlClick = onUrlClick,
            urlUnselected = urlUnselected
        )

        // Gráficos
        ChartBox(chartData, chartType, testResults.isEmpty(), getColors(), chartLabels)

        // Paginador
        PeriodSelectionRow(
            period = date,
            previousPeriodEnabled = previousPeriodEnabled,
            nextPeriodEnabled = nextPeriodEnabled,
            onPreviousClick = onPreviousClick,
            onNextClick = onNextClick
        )

        // Resultados
        ResultsBox(testResults, getColors())
    }
}
