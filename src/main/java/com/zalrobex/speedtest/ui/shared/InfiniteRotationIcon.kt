/*
 * Spins an icon by feeding an endless animation's angle into a rotate modifier. The transition
 * lives only while the composable is in composition, and the caller's modifier is kept with the
 * rotation applied after it.
 */
package com.zalrobex.speedtest.ui.shared

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * An icon that turns clockwise without end, one turn a second, while it is shown.
 */
@Composable
fun InfiniteRotationIcon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current
) {
    val transition = rememberInfiniteTransition(label = "rotation")
    // Linear easing with Restart jumps from 360 back to 0, the same visual angle, so the spin
    // looks continuous; at 250 ms the angle is 90.
    val angle by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(1000, easing = LinearEasing), RepeatMode.Restart),
        label = "angle"
    )
    // rotate is appended after the caller's modifier, so the icon turns about its own centre
    // within any size or padding the caller set.
    Icon(imageVector, contentDescription, modifier.rotate(angle), tint)
}
