/*
 * Plays an animated vector drawable once as a square image and reports completion through a
 * callback. The painter first shows the drawable's start state. A one-shot effect then flips the
 * remembered atEnd flag after a short pause, which makes the painter animate toward the end state.
 * It waits a further second and then calls onEnd.
 */
package com.zalrobex.speedtest.ui.screen.splash

import androidx.compose.animation.graphics.ExperimentalAnimationGraphicsApi
import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.zalrobex.speedtest.R
import kotlinx.coroutines.delay

@OptIn(ExperimentalAnimationGraphicsApi::class)
@Composable
fun AnimatedAppIcon(
	modifier: Modifier = Modifier,
	onEnd: () -> Unit,
) {
	val image    = AnimatedImageVector.animatedVectorResource(id = R.drawable.app_icon_animation )
	var atEnd    by remember { mutableStateOf(false) }
	val painter  = rememberAnimatedVectorPainter(image, atEnd)

	// Keyed on Unit, so the delays and the callback run once per entry into composition, not on
	// every recomposition.
	LaunchedEffect(Unit) {
		delay(100)
		atEnd = !atEnd
		// This wait is fixed rather than read from the drawable, so onEnd fires about 1.1 s after
		// start whatever the animation's length.
		delay(1000)
		onEnd()
	}

	Image(
		painter = painter,
		contentDescription = null,
		modifier = modifier.aspectRatio(1.0f),
		contentScale = ContentScale.Fit
	)
}
