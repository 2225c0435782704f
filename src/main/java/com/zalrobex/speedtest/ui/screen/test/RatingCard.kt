/*
 * Renders a tappable card that invites the user to rate their service, sliding in and out through
 * AnimatedVisibility as visible changes. The whole card is the click target. Inside it a star row
 * is fixed at zero, with a filled star icon at the far end.
 */
package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.ui.shared.StarRatingBar

/**
 * Invitation to rate the internet service, shown while no rating was submitted; a tap opens the
 * rating screen. The stars only decorate it.
 */
@Composable
fun RatingCard(visible: Boolean, onClick: () -> Unit) {
    AnimatedVisibility(visible = visible) {
        // Because the padding is set on the modifier ahead of Card, the vertical gap falls outside
        // the clickable surface.
        Card(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(16.dp)) {
                Text(
                    text = stringResource(id = R.string.rate_result_card_text),
                    style = MaterialTheme.typography.bodyLarge
                )
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    // Called with 0, false and an empty handler, so any change the bar reports is
                    // dropped.
                    StarRatingBar(0, false) { }
                    Icon(imageVector = Icons.Filled.Star, contentDescription = null)
                }
            }
        }
    }
}
