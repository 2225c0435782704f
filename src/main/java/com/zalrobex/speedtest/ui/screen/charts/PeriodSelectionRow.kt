/*
 * Draws a full-width period navigator: a previous chevron button, the period label and a next
 * chevron button, pushed to the edges by SpaceBetween. It keeps no state. The caller supplies the
 * label, whether each direction is allowed and the click handlers, and must recompose with a new
 * period after a click for the label to change.
 */
package com.zalrobex.speedtest.ui.screen.charts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text

import androidx.compose.runtime.Composable

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.zalrobex.speedtest.R

@Composable
fun PeriodSelectionRow(
    period: String,
    previousPeriodEnabled: Boolean,
    nextPeriodEnabled: Boolean,
    onPreviousClick: () -> Unit,
    onNextClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When previousPeriodEnabled is false, the button ignores taps and shows disabled styling,
        // so the caller decides where the earliest period ends.
        IconButton(
            onClick = onPreviousClick,
            enabled = previousPeriodEnabled,
        ) {
            Icon(
                painter = painterResource(R.drawable.chevron_left),
                contentDescription = "",
            )
        }
        // The period string is shown verbatim, so any formatting happens before it is passed in.
        Text(
            text = period,
            style = MaterialTheme.typography.bodyMedium
        )
        // This button mirrors the previous one and is gated by nextPeriodEnabled.
        IconButton(
            onClick = onNextClick,
            enabled = nextPeriodEnabled,
        ) {
            Icon(
                painter = painterResource(R.drawable.chevron_right),
                contentDescription = "",
            )
        }
    }
}
