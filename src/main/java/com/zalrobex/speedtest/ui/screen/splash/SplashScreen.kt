/*
 * Builds the splash screen as a full-size box filled with the theme background color. The box
 * centers the animated icon and pins a wordmark image to its bottom edge. The icon's completion is
 * passed straight to the caller's onEnd, and a preview renders the screen with a callback that
 * does nothing.
 */
package com.zalrobex.speedtest.ui.screen.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.zalrobex.speedtest.R

@Preview
@Composable
fun SplashPreview() {
	// Gives a no-op callback so the preview can run the animation without needing any navigation.
	SplashScreen({})
}

@Composable
fun SplashScreen(
	onEnd: () -> Unit,
) {
	Box(
		modifier = Modifier
			.fillMaxSize()
			.background(MaterialTheme.colorScheme.background),
		contentAlignment = Alignment.Center
	) {


		// Centered by the box's contentAlignment; when the icon's timed effect finishes, this
		// lambda forwards to the caller's onEnd.
		AnimatedAppIcon(
			modifier = Modifier.size(288.dp),
			onEnd = { onEnd() }
		)

		// The align modifier overrides the box's center alignment, placing the image at the
		// bottom, 48 dp above the edge.
		Image(
			painter = painterResource(id = R.drawable.ic_openai_primary_wordmark_on_light_rgb),
			contentDescription = stringResource(R.string.logo_openai_description),
			modifier = Modifier
				.align(Alignment.BottomCenter)
				.padding(bottom = 48.dp)
				.size(width = 200.dp, height = 80.dp),
			contentScale = ContentScale.Fit
		)

	}
}
