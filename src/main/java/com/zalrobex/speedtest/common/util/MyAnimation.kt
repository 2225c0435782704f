/*
 * Shared 300 ms tween specs with fast-out-slow-in easing and no delay, one for Float values and
 * one for IntSize, so both kinds of animation keep the same timing.
 */
package com.zalrobex.speedtest.common.util

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.ui.unit.IntSize

object MyAnimation {
    val filtersAnimationFloat: FiniteAnimationSpec<Float> = tween(300, 0, FastOutSlowInEasing)
    val filtersAnimationIntSize: FiniteAnimationSpec<IntSize> = tween(300, 0, FastOutSlowInEasing)
}
