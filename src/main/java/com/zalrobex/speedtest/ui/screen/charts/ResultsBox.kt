/*
 * Draws the results area: an empty result list gets a centered icon and message, and any other
 * list gets a scrolling column with one ResultsCard per result. Each card's open or closed state
 * is read from and written back to the expanded holder on its own result item, so the state
 * travels with the data.
 */
package com.zalrobex.speedtest.ui.screen.charts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QueryStats
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.data.data.TypeTestResult

@ExperimentalMaterialApi
@Composable
fun EmptyResultsMessage() {

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally

    ) {
        // With a null contentDescription, accessibility services treat the icon as decorative, and
        // the message below carries the meaning.
        Icon(
            imageVector = Icons.Default.QueryStats,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = MaterialTheme.colors.onSurface
        )

        // At 0.7 of the column width, the message wraps inside a narrower centered block instead
        // of running edge to edge.
        Text(
            text = stringResource(id = R.string.empty_results_msg),
            modifier = Modifier.fillMaxWidth(0.7f),
            color = MaterialTheme.colors.onSurface,
            style = MaterialTheme.typography.body1,
            textAlign = TextAlign.Center
        )
    }
}

@ExperimentalMaterialApi
@Composable
fun ResultsBox(results: List<TypeTestResult>, colors: List<Color>) {
    // An empty list shows the message instead of an empty, blank LazyColumn.
    if (results.isEmpty())
        EmptyResultsMessage()
    else
        LazyColumn(
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The colors list is indexed by each result's position, so it needs at least as many
            // entries as results. For example, three results read colors[0] to colors[2], and a
            // shorter list throws IndexOutOfBoundsException. A click inverts the item's expanded
            // flag.
            itemsIndexed(results) { index: Int, item: TypeTestResult ->
                ResultsCard(
                    type = item.type,
                    color = colors[index],
                    name = stringResource(id = R.string.result_card_type_title, item.name),
                    icon = item.icon,
                    averageValue = item.average,
                    resultsList = item.resultList,
                    expanded = item.expanded.value,
                    onClick = { item.expanded.value = !item.expanded.value },
                )
            }
        }
}
