/*
 * Collects device facts from Build, system services and the file system. Most Build strings pass
 * through normalize, and the screen size comes from the default display. The telephony identifier
 * is cut down to a prefix, and the root check builds on the emulator check.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.WindowManager
import java.io.File

object DeviceInfo3 {

    fun getSdkVersion(): String = Build.VERSION.SDK_INT.toString()

    fun getBrand(): String = Build.BRAND.normalize()

    fun getDisplay(): String = Build.DISPLAY

    fun getBuildId(): String = Build.ID.normalize()

    fun getScreenResolution(context: Context): String {
        val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        // Gives width by height, such as 1080x2340.
        return "${point.x}x${point.y}"
    }

    /**
     * Returns the first 8 characters of the identifier, or an empty string when it is null or
     * shorter than 8. For example, a 15-character value keeps its first 8.
     */
    fun getTelephonyIdPrefix(context: Context): String {
        val tm: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val telephonyId = tm.getDeviceIdentifier(context) ?: return ""
        return (if (telephonyId.length < 8) "" else telephonyId.substring(0, 8))
    }

    /**
     * A device counts as an emulator when the product is sdk or google_sdk, or when the system has
     * no ANDROID_ID.
     */
    fun isEmulator(context: Context): Boolean {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return Build.PRODUCT == "sdk" || Build.PRODUCT == "google_sdk" ||
                androidId == null
    }

    // Test-keys builds and the su binary only count outside an emulator
    fun isRooted(context: Context): Boolean {
        val isEmulator = isEmulator(context)
        // && binds tighter than ||, so the Superuser.apk check stands alone and counts whether or
        // not this is an emulator.
        return !isEmulator && Build.TAGS != null && Build.TAGS.contains("test-keys") || File("/system/app/Superuser.apk").exists()
                || !isEmulator && File("/system/xbin/su").exists()
    }

    fun getIncrementalVersion(): String = Build.VERSION.INCREMENTAL.normalize()

    fun getManufacturer(): String = Build.MANUFACTURER.normalize()

    fun getModel(): String = Build.MODEL.normalize()

    // Build values as plain text: accents dropped (NFD marks removed), outer blanks trimmed
    private fun String.normalize(): String =
        java.text.Normalizer.normalize(this, java.text.Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").trim()

}
