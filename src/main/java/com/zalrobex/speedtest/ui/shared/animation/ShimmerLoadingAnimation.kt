/*
 * Adds a moving gradient background to any element through a composed modifier, so each element
 * gets its own remembered animation state.
 */
package com.zalrobex.speedtest.ui.shared.animation

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * While visible, a light band sweeps from start to end over the element again and again; when not
 * visible the modifier draws nothing.
 */
fun Modifier.shimmerLoadingAnimation(visible: Boolean): Modifier = composed {
    // Returns the empty modifier before any transition is created, so a hidden element runs no
    // animation.
    if (!visible) return@composed this
    val transition = rememberInfiniteTransition(label = "shimmer")
    // The offset runs from 0 to 1000 px each second, and the gradient spans the 300 px ending at
    // it: at 500 ms it covers x 200..500 and is brightest at 350. Outside that span the default
    // clamp mode extends the dim end colours.
    val offset by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(tween(1000, easing = LinearEasing), RepeatMode.Restart),
        label = "shimmerOffset"
    )
    background(
        Brush.linearGradient(
            colors = listOf(
                Color.White.copy(alpha = 0.2f),
                Color.White.copy(alpha = 0.8f),
                Color.White.copy(alpha = 0.2f)
            ),
            start = Offset(offset - 300f, 0f),
            end = Offset(offset, 0f)
        )
    )
}
