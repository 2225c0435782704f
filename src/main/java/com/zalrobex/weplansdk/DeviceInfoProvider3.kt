package com.zalrobex.weplansdk

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/**
 * The host app's version, as the app snapshot (DeviceAppSnapshot) reports it in the payload's
 * appVersion field.
 */
object DeviceInfoProvider3 {

    // The host app's version code; 0 when the package cannot be read
    fun getSdkVersion(context: Context): Int = try {
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()
    } catch (e: Exception) {
        0
    }
}
