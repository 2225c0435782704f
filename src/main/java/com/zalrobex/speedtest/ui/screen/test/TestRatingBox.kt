/*
 * Draws a full-width rating panel, controlled entirely by flags from the caller. visible decides
 * whether anything is drawn. isRated switches both the title text and the body, which is either a
 * star bar or a done check. The composable holds no state of its own: the rating value and both
 * callbacks belong to the caller.
 */
package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.ui.shared.StarRatingBar

@Composable
fun TestRatingBox(
    visible: Boolean,
    rating: Int,
    isRated: Boolean,
    onClose: () -> Unit,
    onRating: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // When visible is false, nothing is composed, so the modifier and callbacks go unused.
    if(visible) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(MaterialTheme.colors.surface)
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally

        ) {
            // Aligned to End, which overrides the column's centered alignment for this child only.
            IconButton(
                onClick = onClose,
                modifier = Modifier.align(Alignment.End)
            ) {

            }

            val text = if (isRated) {
                stringResource(id = R.string.test_rate_title_ok)
            } else {
                stringResource(id = R.string.test_rate_title)
            }

            Text(
                text = text,
                modifier = Modifier.padding(horizontal = 16.dp)
            )

            Spacer(modifier = Modifier.height(8.dp))
            // Once isRated is true, the star bar is replaced, so this box stops emitting onRating
            // calls.
            if(isRated) {
                Icon(
                    imageVector = Icons.Default.Done,
                    contentDescription = null,
                    tint = MaterialTheme.colors.primary
                )
            } else {
                // Each change from the bar is passed unchanged to onRating.
                StarRatingBar(
                    rating = rating,
                    onRatingChanged = { onRating(it) }
                )
            }
        }
    }
}
