/*
 * Builds the charts screen: a Scaffold with a top bar, a bottom tab bar with an action button, the
 * chart content, and a legend drawn over it. Whether the filters and the legend are shown is kept
 * as local remembered state, not in the view model. The test list arrives from the view model as a
 * flow collected into Compose state. Every other chart input is read from view model properties or
 * getters, and every user event goes back to the view model through method references.
 */
package com.zalrobex.speedtest.ui.screen.charts

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.ui.navigation.TabItem
import com.zalrobex.speedtest.ui.shared.bar.BottomAppBarWithFAB
import com.zalrobex.speedtest.ui.shared.bar.ChartsTopBar

/**
 * The screen holds only the two visibility flags. Navigation and starting a new test are left to
 * the caller through onNavIconClick and onNewTest.
 */
@Composable
fun ChartsScreen(
    viewModel: ChartsViewModel,
    onNavIconClick: () -> Unit,
    onNewTest: () -> Unit,
) {
    // This flag flips on each filter click and is passed to both ChartsTopBar and Charts, so the
    // toolbar and the filter panel always show the same state. Because it uses remember rather
    // than rememberSaveable, it resets to false after a configuration change.
    var filtersVisible by remember {
        mutableStateOf(false)
    }
    // Starts false, so the legend stays hidden until it is asked for.
    var legendVisible by remember {
        mutableStateOf(false)
    }
    // The content lambda gets paddingValues from the Scaffold; applying them to the Box keeps the
    // charts from sitting under the top and bottom bars.
    Scaffold(
        topBar = {
            ChartsTopBar(
                title = stringResource(R.string.app_name),
                section = stringResource(viewModel.tabSelected.label),
                color = viewModel.tabSelected.color,
                filtersVisible = filtersVisible,
                onNavigationClick = onNavIconClick,
                onLegendClick = {
                    legendVisible = true
                },
                onFilterClick = {
                    filtersVisible = !filtersVisible
                }
            )
        },
        bottomBar = {
            BottomAppBarWithFAB(
                tabList = listOf(
                    TabItem.Ping,
                    TabItem.NetworkSpeed,
                    TabItem.WebBrowsing
                ),
                active = Icons.Filled.Refresh,
                selected = viewModel.tabSelected,
                onTabChanged = viewModel::onTabChanged,
                onActiveClick = onNewTest,
            )
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.Center
        ) {
            // collectAsState begins with emptyList(), so Charts first draws with no tests and
            // redraws when the flow emits.
            val testList by viewModel.getTestList().collectAsState(emptyList())
            // The getter values passed here, such as getKpiList() and getTestResults(), are
            // re-read on every recomposition. Charts changes state only through the view model
            // callbacks.
            Charts(
                tabSelected = viewModel.tabSelected,
                testList = testList,
                filtersVisible = filtersVisible,
                dataSourceList = viewModel.dataSourceList,
                dataSourceDescription = viewModel.dataSourceDescription,
                kpiList = viewModel.getKpiList(),
                chartData = viewModel.chartData,
                chartType = viewModel.chartType,
                chartLabels = viewModel.chartLabels,
                date = viewModel.dateString,
                previousPeriodEnabled = viewModel.previousDateEnabled,
                nextPeriodEnabled = viewModel.nextDateEnabled,
                testResults = viewModel.getTestResults(),
                onTestListChanged = viewModel::onTestListChanged,
                onPeriodChanged = viewModel::onPeriodChanged,
                onAggregationChanged = viewModel::onAggregationChanged,
                onDataSourceParentCheckChange = viewModel::onDataSourceParentCheckChange,
                onDataSourceChildCheckChange = viewModel::onDataSourceChildCheckChange,
                onKpiClick = viewModel::onKpiClick,
                onPreviousClick = viewModel::onPreviousPeriod,
                onNextClick = viewModel::onNextPeriod,
                getColors = viewModel::getColors,
                modeOptions = viewModel.getModeList(),
                onModeClick = viewModel::onModeClick,
                modeUnselected = viewModel.getModeUnselected(),
                urlOptions = viewModel.webUrlList,
                onUrlClick = viewModel::onUrlClick,
                urlUnselected = viewModel.getUrlUnselected(),
                getTabColor = viewModel::getTabColor
            )
        }
    }
    // The legend sits outside the Scaffold, not inside the padded Box. It opens only from the top
    // bar and closes only through onClose.
    ChartLegend(
        visible = legendVisible,
        tabSelected = viewModel.tabSelected,
        onClose = {
            legendVisible = false
        }
    )
}
