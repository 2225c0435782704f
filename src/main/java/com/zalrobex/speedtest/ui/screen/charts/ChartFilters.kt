/*
 * Draws the collapsible filter panel for the charts screen, stacking spinners for data source,
 * period, aggregation, method and web URL. It holds no state of its own: the caller passes in
 * every option map, current selection and unselected list, and gets each user choice back through
 * the matching callback. The screen then recomposes it with the new values. Whether the method and
 * URL spinners appear depends on the chosen aggregation and the active tab.
 */
package com.zalrobex.speedtest.ui.screen.charts

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp
import com.zalrobex.speedtest.common.enums.AggregationItem
import com.zalrobex.speedtest.common.util.MyAnimation
import com.zalrobex.speedtest.data.data.CheckBoxItem
import com.zalrobex.speedtest.data.data.LegendData
import com.zalrobex.speedtest.ui.navigation.TabItem
import com.zalrobex.speedtest.ui.shared.spinner.MultiChoiceSpinner
import com.zalrobex.speedtest.ui.shared.spinner.MultiLevelChoiceSpinner
import com.zalrobex.speedtest.ui.shared.spinner.SingleChoiceSpinner

/**
 * Each options map pairs a key with its label, and the key is what the matching callback receives.
 * For the method and URL filters the caller passes the keys the user has turned off, not the ones
 * left on.
 */
@Composable
internal fun ChartFilters(visible: Boolean,
                          tabSelected: TabItem,
                          dataSourceOptions: List<CheckBoxItem>,
                          dataSourceDescription: String,
                          dataSourceOnParentCheckChange: (CheckBoxItem, ToggleableState) -> Unit,
                          dataSourceOnChildCheckChange: (CheckBoxItem, Boolean) -> Unit,
                          periodOptions: Map<Int, String>,
                          periodSelected: Int,
                          onPeriodSelected: (Int) -> Unit,
                          aggregationOptions: Map<Int, String>,
                          aggregationSelected: Int,
                          onAggregationSelected: (Int) -> Unit,
                          modeOptions: Map<Int, String>,
                          onModeClick: (Int) -> Unit,
                          modeUnselected: List<Int>,
                          urlOptions: Map<Int, String>,
                          onUrlClick: (Int) -> Unit,
                          urlUnselected: List<Int>) {

    // On show the panel fades in while it expands, and on hide it shrinks while it fades out. When
    // visible turns false, the content leaves composition once the exit animation ends. The shared
    // specs from MyAnimation keep the alpha and size animations in step.
    AnimatedVisibility(visible = visible,
        enter = fadeIn(animationSpec = MyAnimation.filtersAnimationFloat)
                + expandVertically(animationSpec = MyAnimation.filtersAnimationIntSize),
        exit = shrinkVertically(animationSpec = MyAnimation.filtersAnimationIntSize)
                + fadeOut(animationSpec = MyAnimation.filtersAnimationFloat)
    ) {
        // The horizontal padding sits outside the rounded surface, so it insets the whole card
        // from the screen edges rather than padding its contents.
        Surface(
            modifier = Modifier.padding(horizontal = 16.dp),
            shape = RoundedCornerShape(16.dp),
            color = MaterialTheme.colorScheme.surface) {

            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally) {

                // The data source spinner is two-level. A parent checkbox reports a
                // ToggleableState, so it can be partly checked, while a child reports a plain
                // Boolean. Every LegendData icon here is read with !!, so an entry with a null
                // icon throws when the panel composes.
                MultiLevelChoiceSpinner(
                    label = stringResource(id = LegendData.DataSource.title),
                    description = dataSourceDescription,
                    options = dataSourceOptions,
                    onParentCheckChange = dataSourceOnParentCheckChange,
                    onChildCheckChange = dataSourceOnChildCheckChange,
                    containerColor = MaterialTheme.colorScheme.primary,
                    icon = rememberVectorPainter(LegendData.DataSource.icon!!)
                )

                // The period and aggregation spinners allow only one choice, and the caller's
                // selected value is what shows as chosen.
                SingleChoiceSpinner(
                    label = stringResource(id = LegendData.Period.title),
                    options = periodOptions,
                    selectedOption = periodSelected,
                    onClick = onPeriodSelected,
                    containerColor = MaterialTheme.colorScheme.primary,
                    icon = rememberVectorPainter(LegendData.Period.icon!!)
                )

                SingleChoiceSpinner(
                    label = stringResource(id = LegendData.Aggregation.title),
                    options = aggregationOptions,
                    selectedOption = aggregationSelected,
                    onClick = onAggregationSelected,
                    containerColor = MaterialTheme.colorScheme.primary,
                    icon = rememberVectorPainter(LegendData.Aggregation.icon!!)
                )

                // aggregationSelected is compared with the enum's ordinal, so the aggregation keys
                // must follow the order of AggregationItem. When the user aggregates by method,
                // the method filter is hidden; reordering the enum constants would change which
                // selection hides it.
                if (aggregationSelected != AggregationItem.METHOD.ordinal) {
                    // The caller's modeUnselected list is still kept while this spinner is hidden.
                    // It applies again once another aggregation is chosen.
                    MultiChoiceSpinner(
                        label = stringResource(id = LegendData.Method.title),
                        unselected = modeUnselected,
                        options = modeOptions,
                        onClick = onModeClick,
                        containerColor = MaterialTheme.colorScheme.primary,
                        icon = rememberVectorPainter(LegendData.Method.icon!!)
                    )
                }

                // The URL filter only appears on the web browsing tab. On every other tab,
                // urlOptions, urlUnselected and onUrlClick are passed in but go unused.
                if (tabSelected is TabItem.WebBrowsing) {
                    MultiChoiceSpinner(
                        label = stringResource(id = LegendData.WebUrl.title),
                        unselected = urlUnselected,
                        options = urlOptions,
                        onClick = onUrlClick,
                        containerColor = MaterialTheme.colorScheme.primary,
                        icon = rememberVectorPainter(LegendData.WebUrl.icon!!)
                    )
                }
            }
        }
    }
}
