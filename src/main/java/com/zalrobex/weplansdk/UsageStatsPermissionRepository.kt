/*
 * Reports the app's requested permissions with their grant state, with usage stats access as a
 * separate entry. getPermissionList reads the requested permission names and their flags from the
 * package manager. It then drops any manifest entry for PACKAGE_USAGE_STATS and appends one whose
 * grant comes from the app op check.
 */
package com.zalrobex.weplansdk

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.zalrobex.sdk.core.permissions.PermissionRepository
import com.zalrobex.sdk.core.permissions.model.PermissionInfo
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

internal class UsageStatsPermissionRepository(private val context: Context): PermissionRepository {

    class PermissionEntry(override val name: String, override val isGranted: Boolean) : PermissionInfo {

        override val simpleName: String
            get() = computeSimpleName()
        override val isDangerous: Boolean
            get() = isDangerousValue()
        override val isSpecial: Boolean
            get() = isSpecialValue()

        /**
         * Each derived value is computed on first read and then cached. The simple name strips the
         * android.permission. prefix, so android.permission.CAMERA gives CAMERA.
         */
        private val simpleNameLazy = lazy { name.removePrefix("android.permission.") }

        private val dangerousLazy = lazy { PermissionRepository.sdkDangerousNeededPermission.contains(name) }
        private val specialLazy = lazy { PermissionRepository.sdkSpecialNeededPermission.contains(name) }

        private fun computeSimpleName(): String = simpleNameLazy.value
        private fun isDangerousValue(): Boolean = dangerousLazy.value
        private fun isSpecialValue(): Boolean = specialLazy.value
    }

    private val appOpsManagerLazy = lazy { context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager }
    @Suppress("DEPRECATION")
    val appOpsManager: AppOpsManager? get() = appOpsManagerLazy.value

    // Usage stats access is granted when the app op mode is MODE_ALLOWED (0)
    private val hasUsageStatsAccess: Boolean get() {
        val pm = context.packageManager
        val applicationInfo = pm.getApplicationInfo(context.packageName, 0)
        val appOpsManager = appOpsManager
        @Suppress("DEPRECATION")
        val mode = appOpsManager?.checkOpNoThrow(
            @Suppress("DEPRECATION") AppOpsManager.OPSTR_GET_USAGE_STATS,
            applicationInfo.uid,
            applicationInfo.packageName
        )

        // A null manager gives a null mode, which counts as not granted, as does any mode other
        // than allowed.
        return  (mode == 0)
    }
    override fun getPermissionList(): List<PermissionInfo> {
        if (OSVersionUtils.isGreaterOrEqualThanJellyBean()) {
            val packageInfo =
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)

            val permissionList  = packageInfo.requestedPermissions?.let {
                    permissions -> ((0 until permissions.size) .map {
                val permissionName = packageInfo.requestedPermissions?.get(it)?:""
                // The flags share the name's index, and the GRANTED bit decides isGranted.
                val flags = packageInfo.requestedPermissionsFlags?.get(it)!!
                val isGranted = (flags and PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0
                PermissionEntry(permissionName, isGranted)
            })
            }.orEmpty()

            // Removing the manifest entry first leaves exactly one usage stats entry, placed last.
            val filteredList = permissionList
                .filter { it.name != Manifest.permission.PACKAGE_USAGE_STATS }
                .toMutableList()

            val usageStatsPermissionEntry = PermissionEntry(Manifest.permission.PACKAGE_USAGE_STATS, hasUsageStatsAccess)
            filteredList.add(usageStatsPermissionEntry)

            return filteredList
        }
        // Below Jelly Bean the list is empty.
        return listOf()
    }
}
