package com.zalrobex.speedtest.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * The app's own colours: one family a test kind (ping, network speed, web browsing), the shadows
 * behind their cards, and the start button's states.
 */
object MyColor {
    val pingPrimary = Color(0xFF2E7D32)
    val pingSecondary = Color(0xFF66BB6A)
    val pingTertiary = Color(0xFFA5D6A7)

    val speedPrimary = Color(0xFF1565C0)
    val speedSecondary = Color(0xFF42A5F5)
    val speedShadow = Color(0xFF90CAF9)
    @get:JvmName("getSpeedShadowOverlay")
    val SpeedShadow = Color(0x331565C0)

    val webPrimary = Color(0xFF6A1B9A)
    val webSecondary = Color(0xFFAB47BC)
    val webTertiary = Color(0xFFCE93D8)
    val webFourth = Color(0xFFF3E5F5)
    val WebShadow = Color(0x336A1B9A)

    val ShadowDark = Color(0x66000000)
    val ShadowLight = Color(0x1F000000)

    val startTestButton = Color(0xFF00897B)
    val schedulerTestButton = Color(0xFFF9A825)
    val disabledButton = Color(0xFF9E9E9E)
    val transparent = Color.Transparent

    val errorGradient = Brush.horizontalGradient(listOf(Color(0xFFC62828), Color(0xFFEF6C00)))
}
