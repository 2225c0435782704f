/*
 * Draws a tinted overlay that fills its parent and fades in and out with visible. The shade
 * follows the system dark setting, not the app theme.
 */
package com.zalrobex.speedtest.ui.shared

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zalrobex.speedtest.ui.theme.MyColor

@Composable
fun Shadow(visible: Boolean = true, paddingValues: PaddingValues = PaddingValues()) {

    // When visible turns false, the fade-out plays before the box leaves composition, so the
    // overlay stays on screen briefly after the flag changes.
    AnimatedVisibility(visible = visible, enter = fadeIn(), exit = fadeOut()) {
        // Padding comes before fillMaxSize and background, so the inset area stays uncoloured
        // while the rest is tinted.
        Box(
            Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(if (isSystemInDarkTheme()) MyColor.ShadowDark else MyColor.ShadowLight)
                .clickable(enabled = false) { }
        )
    }
}
