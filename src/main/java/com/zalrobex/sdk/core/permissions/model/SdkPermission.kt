/*
 * Lists the permissions the SDK works with as singleton objects. Each carries the string that is
 * checked or requested, plus a flag marking the three that WeplanPermissionChecker routes to their
 * own branches instead of the runtime request call.
 */
package com.zalrobex.sdk.core.permissions.model

import android.Manifest

sealed class SdkPermission(val value: String, val isSpecial: Boolean = false) {
    object ACCESS_COARSE_LOCATION: SdkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    object ACCESS_FINE_LOCATION: SdkPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    object ACCESS_BACKGROUND_LOCATION: SdkPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    object READ_PHONE_STATE: SdkPermission(Manifest.permission.READ_PHONE_STATE)
    object READ_CALL_LOG: SdkPermission(Manifest.permission.READ_CALL_LOG)
    /**
     * Its value is an SDK-local key rather than a platform permission name.
     */
    object APPS_USAGE: SdkPermission("apps_usage", isSpecial = true)
    object KILL_APPS: SdkPermission(Manifest.permission.KILL_BACKGROUND_PROCESSES)
    /**
     * Given as a literal string instead of a Manifest constant.
     */
    object NOTIFICATION: SdkPermission("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE", isSpecial = true)
    object ACTIVITY_RECOGNITION: SdkPermission(Manifest.permission.ACTIVITY_RECOGNITION)
    object USAGE_STATS: SdkPermission("android.permission.PACKAGE_USAGE_STATS", isSpecial = true)

    object POST_NOTIFICATIONS: SdkPermission(Manifest.permission.POST_NOTIFICATIONS)
}
