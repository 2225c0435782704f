/*
 * Draws a floating panel 160 dp wide with a close icon, stat rows for latency, download and
 * upload, and a start-test button. The outer Box hands changePosition to draggableAndClickable,
 * the close icon calls stopService, and the button runs through OverlayViewModel. Each row pairs a
 * Kpi entry's color and icon with the matching TestStat overlay string, drawn by SwitchRow.
 * Overlay keeps no state of its own.
 */
package com.zalrobex.speedtest.ui.screen.overlay

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.common.util.draggableAndClickable
import com.zalrobex.speedtest.data.data.Kpi
import com.zalrobex.speedtest.data.data.TestStat
import com.zalrobex.speedtest.ui.screen.test.StartTestButton

@Composable
fun Overlay(
    viewModel: OverlayViewModel,
    changePosition: (Offset) -> Unit,
    stopService: () -> Unit
) {
    // The Box sets no size, so it takes the Column's size, and the drag handling covers the whole
    // panel.
    Box(
        modifier = Modifier.draggableAndClickable(changePosition),
        contentAlignment = Alignment.TopStart
    ) {
        // The fixed 160 dp width bounds every child, so a stat row keeps 128 dp after its 16 dp
        // side padding. Clipping to 12 dp corners cuts children at the panel edge, and spacedBy
        // puts 4 dp between the items.
        Column(
            modifier = Modifier
                .width(160.dp)
                .clip(RoundedCornerShape(12.dp)),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Add a small circular close button
            Icon(
                modifier = Modifier
                    .align(Alignment.End)
                    .clickable(role = Role.Button, onClick = { stopService() })
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.background),
                imageVector = Icons.Default.Close,
                contentDescription = stringResource(id = R.string.close)
            )

            // Inside with(Kpi.Latency), color and icon resolve to that entry, so each block pairs
            // one Kpi with the TestStat of the same name.
            with(Kpi.Latency) {
                SwitchRow(
                    backgroundColor = color,
                    value = TestStat.Latency.getValueStringOverlay(),
                    icon = icon
                )
            }

            with(Kpi.Download) {
                SwitchRow(
                    backgroundColor = color,
                    value = TestStat.Download.getValueStringOverlay(),
                    icon = icon
                )
            }

            with(Kpi.Upload) {
                SwitchRow(
                    backgroundColor = color,
                    value = TestStat.Upload.getValueStringOverlay(),
                    icon = icon
                )
            }

            // The button's running state comes from viewModel.testRunning, and taps go to
            // viewModel.onRunTest, with ModeSdk.Manual and testScreen = false passed as fixed
            // arguments.
            StartTestButton(true, viewModel.testRunning, ModeSdk.Manual, viewModel::onRunTest, testScreen = false)

        }
    }
}


@Composable
private fun SwitchRow(
    backgroundColor: Color,
    value: String,
    icon: ImageVector,
    modifier: Modifier = Modifier
) {
    // The card takes the Kpi color as its background, and contentColor Green tints both the icon
    // and the text. The modifier parameter goes to the inner Box, not the card.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentSize(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = backgroundColor,
            contentColor = Color.Green
        )
    ) {
        Box(modifier, contentAlignment = Alignment.TopStart) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Icon(imageVector = icon, contentDescription = null)
                Spacer(modifier = Modifier.width(8.dp))
                // weight(1f) gives the text the width left in the row, so it is centred in that
                // space and not in the card. For example, 128 dp minus the 24 dp default icon and
                // the 8 dp spacer leaves 96 dp.
                Text(
                    modifier = Modifier.weight(1f),
                    text = value,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )

            }
        }
    }
}
