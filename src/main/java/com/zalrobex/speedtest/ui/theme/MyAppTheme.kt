/*
 * Maps the app's own colours onto Material3 light and dark schemes and picks one according to the
 * darkTheme flag.
 */
package com.zalrobex.speedtest.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * The light scheme uses the darker speed and ping shades; both schemes share the same primary and
 * error colours.
 */
private val LightColors = lightColorScheme(
    primary = MyColor.startTestButton,
    secondary = MyColor.speedPrimary,
    tertiary = MyColor.pingPrimary,
    error = androidx.compose.ui.graphics.Color(0xFFC62828)
)

private val DarkColors = darkColorScheme(
    primary = MyColor.startTestButton,
    secondary = MyColor.speedSecondary,
    tertiary = MyColor.pingSecondary,
    error = androidx.compose.ui.graphics.Color(0xFFC62828)
)

/**
 * Material3 theme of every screen, light or dark after the system setting.
 */
@Composable
fun MyAppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Colour roles not set above keep Material3's default values for that scheme.
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
        content = content
    )
}
