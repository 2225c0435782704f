/*
 * Checks and requests Android runtime permissions for the running app.
 */
package com.zalrobex.weplansdk

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process

object PermissionChecker2 {

    fun hasPermission(context: Context, value: String): Boolean {
        // Checks against this process's own pid and uid, so the answer reflects what this app has
        // been granted.
        return context.checkPermission(value, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        // The result comes back to the activity's onRequestPermissionsResult, tagged with
        // requestCode.
        activity.requestPermissions(permissions, requestCode)
    }
}
