/*
 * Renders a row of maxStars star icons in which the first rating stars are filled and tinted with
 * the primary colour. Tapping a star reports its 1-based position through onRatingChanged. No
 * state is kept here, so the caller must pass the new value back as rating for the display to
 * change.
 */
package com.zalrobex.speedtest.ui.shared

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun StarRatingBar(
    rating: Int,
    selectionEnabled: Boolean = true,
    maxStars: Int = 5,
    size: Dp = 32.dp,
    onRatingChanged: (Int) -> Unit,
) {

    Row(
        modifier = Modifier.selectableGroup(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // If maxStars is below 1 the range is empty and nothing is drawn. A rating above maxStars
        // fills every star, and a rating of zero or less fills none.
        for (i in 1..maxStars) {
            // For example, rating 3 with maxStars 5 fills stars 1 to 3 and outlines stars 4 and 5.
            val isSelected = i <= rating
            val icon = if (isSelected) Icons.Default.Star else Icons.Default.StarBorder
            val iconTintColor =
                if (isSelected) MaterialTheme.colorScheme.primary
                else MaterialTheme.colorScheme.onSurface

            // With selectionEnabled false the stars still show the rating but ignore taps.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.selectable(
                    selected = isSelected,
                    enabled = selectionEnabled,
                    onClick = { onRatingChanged(i) }
                ).size(size),
                tint = iconTintColor
            )
        }
    }
}
