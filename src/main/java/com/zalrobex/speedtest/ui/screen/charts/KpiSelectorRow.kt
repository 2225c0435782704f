/*
 * Shows a wrapping set of toggleable KPI chips. KpiSelectorRow lays out one KpiSelectorItem per
 * entry in options, and each chip reports a tap by passing its own Kpi to the shared onClick. No
 * selection state is held here: each chip reads kpi.isSelected, so a tap only changes what is
 * shown once the caller recomposes with updated Kpi values.
 */
package com.zalrobex.speedtest.ui.screen.charts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding

import androidx.compose.foundation.shape.RoundedCornerShape

import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.zalrobex.speedtest.data.data.Kpi

@Composable
fun KpiSelectorItem(kpi: Kpi, selectedColor: Color, onClick: (Kpi) -> Unit) {
    // The chip's selected look follows whatever isSelected holds on the Kpi passed in.
    val selected = kpi.isSelected
    // The click lambda is remembered with onClick and kpi as keys, so the same instance is reused
    // across recompositions until either changes. Unselected chips use the theme background with
    // onBackground text and icon, while selected chips use selectedColor with white text and icon.
    // Both border colors are transparent, so no outline shows in either state.
    FilterChip(
        selected = selected,
        onClick = remember(onClick, kpi) { { onClick(kpi) } },
        label = {
            Text(
                text = stringResource(kpi.textId),
                style = MaterialTheme.typography.titleMedium
            )
        },
        leadingIcon = {
            Icon(
                imageVector = kpi.icon,
                contentDescription = null
            )
        },
        shape = RoundedCornerShape(12.dp),
        colors = FilterChipDefaults.filterChipColors(
            containerColor = MaterialTheme.colorScheme.background,
            selectedContainerColor = selectedColor,
            labelColor = MaterialTheme.colorScheme.onBackground,
            selectedLabelColor = Color.White,
            iconColor = MaterialTheme.colorScheme.onBackground,
            selectedLeadingIconColor = Color.White
        ),
        border = FilterChipDefaults.filterChipBorder(
            enabled = true,
            selected = true,
            borderColor = Color.Transparent,
            selectedBorderColor = Color.Transparent
        )
    )

}

/**
 * The ColumnScope receiver is what makes align(CenterHorizontally) available, so this can only be
 * called inside a Column.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ColumnScope.KpiSelectorRow(options: List<Kpi>, selectedColor: Color, onClick: (Kpi) -> Unit) {
    // FlowRow moves chips onto further lines once they no longer fit the padded width, keeping 8dp
    // gaps between chips on a line.
    FlowRow(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .align(
                Alignment.CenterHorizontally,
            ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Every chip shares the same selectedColor and onClick, and an empty options list yields
        // an empty row.
        options.forEach {
            KpiSelectorItem(it, selectedColor, onClick)
        }
    }
}
