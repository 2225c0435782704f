package com.zalrobex.weplansdk

import android.content.Context
import java.util.Locale
import kotlin.math.sqrt

/**
 * Figures of the default display: density in dpi, resolution as width x height in pixels, and the
 * diagonal size in inches with one decimal.
 */
object DeviceScreenInfo {

    fun getScreenDensity(context: Context): Int = context.resources.displayMetrics.densityDpi

    fun getScreenResolution(context: Context): String = DeviceInfo3.getScreenResolution(context)

    fun getScreenSize(context: Context): String {
        val metrics = context.resources.displayMetrics
        val widthInches = metrics.widthPixels / metrics.xdpi
        val heightInches = metrics.heightPixels / metrics.ydpi
        return String.format(Locale.US, "%.1f", sqrt(widthInches * widthInches + heightInches * heightInches))
    }
}
