/*
 * Decides whether an SdkPermission is granted. Two special permissions go to their own checkers,
 * and every other permission goes to a plain lookup by its value.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.permissions.model.MarketSharePermission
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.permissions.model.UsageStatsPermission
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

object PermissionChecker {

    private fun isLollipopOrAbove(): Boolean {
        return OSVersionUtils.isGreaterOrEqualThanLollipop()
    }

    private fun checkPermission(permission: SdkPermission, context: Context): Boolean {
        // Looks up the permission by its string value; this is the path for everything except
        // APPS_USAGE and USAGE_STATS.
        return PermissionChecker2.hasPermission(context, permission.value)
    }

    fun isGranted(context: Context, permission: SdkPermission): Boolean {
        return when (permission) {
            SdkPermission.APPS_USAGE -> {
                MarketSharePermission(context).isGranted()
            }
            SdkPermission.USAGE_STATS -> {
                // Below Lollipop, usage-stats access is reported as not granted without consulting
                // UsageStatsPermission.
                if (isLollipopOrAbove()) { UsageStatsPermission(context).isGranted() } else { false }
            }
            else -> checkPermission(permission, context)
        }
    }

}
