/*
 * Reports whether the app holds usage-stats access by asking AppOpsManager about the
 * GET_USAGE_STATS op for the app's own uid and package. isGranted first requires isAvailable,
 * which needs OSVersionUtils' Lollipop check to pass and an activity to resolve the usage-access
 * settings action. Any exception from the lookup is logged and mapped to false.
 */
package com.zalrobex.sdk.core.permissions.model

import android.annotation.TargetApi
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger

@TargetApi(Build.VERSION_CODES.KITKAT)
internal class UsageStatsPermission(val context: Context) : PermissionChecker {

    private fun isUsageAccessActivityAvailable(): Boolean {
        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        return intent.resolveActivity(context.packageManager) != null
    }

    /**
     * Only MODE_ALLOWED counts as granted. Any other mode, such as MODE_IGNORED, MODE_ERRORED or
     * MODE_DEFAULT, gives false.
     */
    private fun isUsageStatsOpAllowed(): Boolean {
        val packageManager = context.packageManager
        val packageName = context.packageName
        // getApplicationInfo throws NameNotFoundException if the package cannot be found, and
        // isGranted catches it.
        val applicationInfo =
                packageManager.getApplicationInfo(packageName, 0)
        val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = appOpsManager.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                applicationInfo.uid, applicationInfo.packageName)
        return mode == AppOpsManager.MODE_ALLOWED
    }

    override fun isAvailable(): Boolean {
        return OSVersionUtils.isGreaterOrEqualThanLollipop() && isUsageAccessActivityAvailable()
    }

    override fun isGranted(): Boolean {
        // Returns early so that the unavailable case never reaches PackageManager or
        // AppOpsManager.
        if (!isAvailable()) return false

        try {
            return isUsageStatsOpAllowed()
        } catch (nameNotFoundException: PackageManager.NameNotFoundException) {
            Logger.Log.error(nameNotFoundException, "Error trying to get if permission is granted")
        } catch (exception: Exception) {
            Logger.Log.error(exception, "Error trying to get if permission is granted. Better if you don't see me")
        }

        return false
    }

    override fun getPermissionActivityPath(): String {
        return Settings.ACTION_USAGE_ACCESS_SETTINGS
    }
}
