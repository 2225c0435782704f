package com.zalrobex.speedtest.ui.shared

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A bar filled to progress (0..1) in color; behind it the done part of the card is shaded in
 * shadowColor up to maxHeightProgressBar (the card's height in dp), so the card fills as the test
 * runs.
 */
@Composable
fun MyLinearProgressIndicator(
    progress: Float,
    modifier: Modifier = Modifier,
    color: Color,
    shadowColor: Color,
    maxHeightProgressBar: Float
) {
    val fraction = progress.coerceIn(0f, 1f)
    Box(modifier = modifier) {
        Box(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth(fraction)
                .height(maxHeightProgressBar.dp)
                .offset(y = (-maxHeightProgressBar).dp / 2)
                .background(shadowColor)
        )
        Box(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth(fraction)
                .fillMaxHeight()
                .background(color)
        )
    }
}
