/*
 * Holds a single ColumnScope composable that lays out a rating card body: a prompt text above a
 * full-width row that holds a star rating bar and a star icon. The lambda lives in a singleton
 * object field, so one instance is reused by every caller.
 */
package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.ui.shared.StarRatingBar

object `ComposableSingletons$RatingCardKt` {
    internal val lambda_1: @Composable ColumnScope.() -> Unit = @Composable {
        // spacedBy(8.dp) puts 8 dp between the text and the row. The padding adds 16 dp on every
        // side inside this Column.
        Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(16.dp)) {
            val textStyle = MaterialTheme.typography.body1
            Text(
                text = stringResource(id = R.string.rate_result_card_text),
                style = textStyle
            )
            // SpaceBetween pushes the rating bar to the start and the star icon to the end of the
            // full row width.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // Called with 0, false and an empty callback, so anything the bar reports is
                // dropped here.
                StarRatingBar(
                    0,
                    false,
                ) { }
                // A null description marks the star as decorative, so accessibility services skip
                // it.
                Icon(
                    imageVector = Icons.Filled.Star,
                    contentDescription = null,
                )
            }
        }
    }
}
