/*
 * Starts the user-facing flow for a missing SDK permission. requestPermission decodes a
 * WeplanSdkException's code through SdkException.fromCode and acts only when the result is a
 * PermissionNotAvailableException, passing its permission on. requestSdkPermission then sends the
 * three special permissions to their own handlers and every other permission to
 * PermissionChecker2.requestPermissions.
 */
package com.zalrobex.sdk.core.permissions.usecase

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.weplansdk.PermissionChecker2
import com.zalrobex.weplansdk.SdkException
import com.zalrobex.weplansdk.init.WeplanSdkException

object WeplanPermissionChecker {

    private fun requestAppsUsagePermission(activity: Activity) {
    }

    private fun openNotificationListenerSettings(activity: Activity) {
        // When the OSVersionUtils Lollipop MR1 check fails, no activity is started.
        if (OSVersionUtils.isGreaterOrEqualThanLollipopMR1()) {
            val localIntent = Intent()
            val info = activity.applicationInfo
            localIntent.action = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"
            // The custom app_package and app_uid extras and Settings.EXTRA_APP_PACKAGE all carry
            // the caller's identity to the settings screen.
            localIntent.putExtra("app_package", info.packageName)
            localIntent.putExtra("app_uid", info.uid)
            localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, info.packageName)
            // Combining NEW_TASK with CLEAR_TASK opens the settings screen in a fresh task instead
            // of on top of the caller's back stack.
            localIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(localIntent)
        }
    }

    private fun openUsageAccessSettings(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
    }

    fun requestPermission(activity: Activity, sdkException: WeplanSdkException) {
        when (val exception = SdkException.fromCode(sdkException.code)) {
            is SdkException.PermissionNotAvailableException -> {
                requestSdkPermission(activity, exception.sdkPermission)
            }
            else -> {}
        }
    }

    fun requestSdkPermission(activity: Activity, permission: SdkPermission) {
        when(permission) {
            SdkPermission.USAGE_STATS -> {
                openUsageAccessSettings(activity)
            }
            SdkPermission.APPS_USAGE -> {
                requestAppsUsagePermission(activity)
            }
            SdkPermission.NOTIFICATION -> {
                openNotificationListenerSettings(activity)
            }
            else -> {
                // Passes a one-element array holding the permission's value string, with request
                // code 0.
                PermissionChecker2.requestPermissions(
                    activity,
                    arrayOf(permission.value),
                    0
                )
            }
        }
    }
}
