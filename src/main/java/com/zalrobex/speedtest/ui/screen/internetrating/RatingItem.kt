/*
 * Draws one labeled star-rating row: a full-width column centers the title above a StarRatingBar,
 * with an 8 dp gap between them. It keeps no state of its own. The shown stars come from rate, and
 * each tapped value is passed straight to onRatingClick, so the caller must store it and recompose
 * with the new rate.
 */
package com.zalrobex.speedtest.ui.screen.internetrating

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import com.zalrobex.speedtest.ui.shared.StarRatingBar

@Composable
fun RatingItem(
    title: String,
    rate: Int,
    enabled: Boolean,
    onRatingClick: (Int) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Whether a tap is accepted is left to StarRatingBar via enabled.
        StarRatingBar(
            rating = rate,
            selectionEnabled = enabled,
            onRatingChanged = { onRatingClick(it) }
        )
    }
}
