/*
 * Renders a collapsible card that lists past measurement results for one KPI. ResultsCard draws a
 * clickable header with the name, an optional icon and the average value. Below the header, and
 * only while expanded is true, it shows a column of ResultRow entries separated by dividers. The
 * card keeps no state of its own: the caller owns expanded and must flip it inside onClick, as the
 * preview does with a remembered Boolean. Each ResultRow shows the date, a connection-type icon,
 * the URL for web-related KPIs, and the value pushed to the right edge.
 */
package com.zalrobex.speedtest.ui.screen.charts

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Help
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.SignalCellularAlt
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.zalrobex.speedtest.common.enums.ConnectionType
import com.zalrobex.speedtest.data.data.Kpi
import com.zalrobex.speedtest.data.data.UITestResult
import com.zalrobex.speedtest.ui.theme.MyAppTheme
import com.zalrobex.speedtest.ui.theme.MyColor

/**
 * Draws one result on a single line; the KPI type is used only to decide whether the URL column
 * appears.
 */
@Composable
fun ResultRow(type: Kpi, result: UITestResult) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Date
        Text(
            text = result.date,
            style = MaterialTheme.typography.labelMedium
        )
        // Fixed gap between the date text and the connection icon.
        Spacer(modifier = Modifier.width(8.dp))
        // ConnectionType icon
        Icon(
            imageVector = when (result.connectionType) {
                // This when is used as an expression, so it must cover every ConnectionType; a new
                // enum constant will not compile until it gets a branch here.
                ConnectionType.UNKNOWN -> Icons.AutoMirrored.Filled.Help
                ConnectionType.WIFI -> Icons.Default.Wifi
                // With contentDescription left null below, accessibility services do not announce
                // this icon.
                ConnectionType.MOBILE -> Icons.Default.SignalCellularAlt
            },
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )

        // Website if test is web
        if (type is Kpi.WebTotal || type is Kpi.Request || type is Kpi.Response || type is Kpi.Processing) {
            // The spacer sits inside the if, so the 8dp gap appears only together with the URL;
            // for other KPIs the icon is followed directly by the flexible spacer.
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = result.webUrl,
                style = MaterialTheme.typography.labelMedium
            )
        }

        // Takes all leftover width and so pushes the value to the row's end; when the date and URL
        // fill the row, it shrinks to zero width.
        Spacer(modifier = Modifier.weight(1f))

        // Value
        Text(
            text = result.value,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Interactive preview with three sample rows, so the divider logic and the expand toggle can be
 * checked.
 */
@Preview
@Composable
fun ResultsBoxPreview() {
    // Remembered state lets a click on the header in interactive preview collapse and reopen the
    // list.
    var expanded by remember { mutableStateOf(true) }
    MyAppTheme {
        ResultsCard(
            type = Kpi.WebTotal,
            color = MyColor.speedSecondary,
            name = "Download",
            icon = Icons.Filled.Download,
            averageValue = "200 Mbps",
            resultsList = listOf(
                UITestResult(
                    date = "2023-10-20",
                    connectionType = ConnectionType.MOBILE,
                    webUrl = "www.google.com",
                    value = "200 Mbps"
                ),
                UITestResult(
                    date = "2023-10-20",
                    connectionType = ConnectionType.WIFI,
                    webUrl = "www.google.com",
                    value = "200 Mbps"
                ),
                UITestResult(
                    date = "2023-10-20",
                    connectionType = ConnectionType.MOBILE,
                    webUrl = "www.google.com",
                    value = "200 Mbps"
                ),
            ),
            expanded = expanded,
            onClick = {
                expanded = !expanded
            }
        )
    }
}

/**
 * Stateless card: the expanded flag and onClick both come from the caller, and type is only passed
 * through to each ResultRow.
 */
@Composable
fun ResultsCard(
    type: Kpi,
    color: Color,
    name: String,
    icon: ImageVector?,
    averageValue: String,
    resultsList: List<UITestResult>,
    expanded: Boolean,
    onClick: () -> Unit
) {
    // The container uses color at 70% alpha while the header Surface uses the full color, so the
    // header stands out against the list area.
    Card(
        modifier = Modifier.wrapContentHeight(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = color.copy(alpha = 0.7f),
            contentColor = Color.White
        )
    ) {
        // Header with name, icon and average value; toggles the results list
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(role = Role.Button) { onClick() },
            shape = RoundedCornerShape(16.dp),
            color = color,
            contentColor = Color.White
        ) {
            Row(
                modifier = Modifier.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = name,
                    style = MaterialTheme.typography.bodySmall
                )
                Spacer(modifier = Modifier.width(8.dp))
                // When icon is null, only the 8dp spacer remains between the name and the average
                // value.
                icon?.let { imageVector ->
                    Icon(
                        imageVector = imageVector,
                        contentDescription = null
                    )
                }
                // Pushes the average value to the right edge of the header.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = averageValue,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }

        // Animates the list in and out; when expanded is false and the exit animation has
        // finished, the rows are no longer composed.
        AnimatedVisibility(visible = expanded) {
            Column(
                modifier = Modifier.padding(16.dp)
            ) {
                resultsList.forEachIndexed { index, result ->
                    ResultRow(type, result)
                    // Places dividers only between rows: with three results, indices 0 and 1 get
                    // one and index 2 does not. An empty list draws just the padded, empty column.
                    if (index < resultsList.size - 1) {
                        HorizontalDivider(
                            modifier = Modifier
                                .padding(vertical = 8.dp),
                            thickness = 1.dp,
                            color = Color.White
                        )
                    }
                }
            }
        }
    }
}
