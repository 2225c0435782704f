/*
 * Checks runtime permissions for the wrapped Context through PermissionChecker2, one method per
 * permission. Permissions that do not exist on the running OS release are reported as available,
 * so callers can rely on one result across all versions.
 */
package com.zalrobex.sdk.core.extension

import android.Manifest
import android.content.Context
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.weplansdk.PermissionChecker2

class PermissionAvailability(private val context: Context) {

    fun ofReadPhoneState(): Boolean {
        return PermissionChecker2.hasPermission(context, Manifest.permission.READ_PHONE_STATE)
    }

    fun ofCoarseLocation(): Boolean {
        return PermissionChecker2.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    fun ofFineLocation(): Boolean {
        return PermissionChecker2.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    fun ofLocation(): Boolean {
        // True when either coarse or fine location is held, so coarse alone is enough.
        return ofCoarseLocation() || ofFineLocation()
    }

    fun ofBackgroundLocation(): Boolean {
        return if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            PermissionChecker2.hasPermission(
                context,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        } else {
            // Before Q background location has no separate permission, so it counts as available.
            true
        }
    }

    fun ofPostingShowNotifications(): Boolean {
        return if (OSVersionUtils.isGreaterOrEqualThanT()) {
            PermissionChecker2.hasPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            )
        } else {
            // Below T there is no notification permission, so posting is treated as allowed.
            true
        }
    }

    fun ofForegroundServiceLocation(): Boolean {
        return if (OSVersionUtils.isGreaterOrEqualThanU()) {
            PermissionChecker2.hasPermission(
                context,
                Manifest.permission.FOREGROUND_SERVICE_LOCATION
            )
        } else {
            // Before U the foreground-service location permission does not exist and is treated as
            // granted.
            true
        }
    }
}
