/*
 * Declares the permission names the SDK needs, at runtime and through special settings, plus
 * default helpers over a list that each implementation supplies. Implementers provide only
 * getPermissionList. The granted filter, the per-name lookup and the log dump each call it afresh,
 * so they reflect the permission state at the moment of the call.
 */
package com.zalrobex.sdk.core.permissions

import com.zalrobex.sdk.core.permissions.model.PermissionInfo
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger

interface PermissionRepository {

    companion object {

        /**
         * Built once when the companion object is initialised, so the version check for
         * POST_NOTIFICATIONS runs a single time. The list holds the permissions' value strings,
         * not SdkPermission objects.
         */
        private val dangerousPermissions: List<String> = mutableListOf<SdkPermission>().apply {
            add(SdkPermission.ACCESS_COARSE_LOCATION)
            add(SdkPermission.ACCESS_FINE_LOCATION)
            add(SdkPermission.ACCESS_BACKGROUND_LOCATION)
            add(SdkPermission.READ_PHONE_STATE)
            add(SdkPermission.ACTIVITY_RECOGNITION)
            if (OSVersionUtils.isGreaterOrEqualThanT()) {
                add(SdkPermission.POST_NOTIFICATIONS)
            }
        }.map { it.value }

        private val specialPermissions: List<String> = mutableListOf<SdkPermission>().apply {
            add(SdkPermission.USAGE_STATS)
        }.map { it.value }

        val sdkDangerousNeededPermission: List<String>
            get() = dangerousPermissions

        val sdkSpecialNeededPermission: List<String>
            get() = specialPermissions
    }

    fun getPermissionList(): List<PermissionInfo>

    fun getGrantedPermissionList(): List<PermissionInfo> {
        return getPermissionList().filter { it.isGranted }
    }

    fun isGranted(permissionName: String): Boolean {
        // The first entry with a matching name decides the result. A name missing from the list
        // yields false, as does an empty list.
        return getPermissionList().firstOrNull { it.name == permissionName }?.isGranted ?: false
    }

    fun log() {
        val list = getPermissionList()

        // Produces a single log entry. For example, two entries give the header "Permissions (2):"
        // followed by lines of the form " - [true] <name>".
        var message = "Permissions (${list.size}):\n"
        list.forEach {
            message = "$message - [${it.isGranted}] ${it.name}\n"
        }
        Logger.Log.info(message)
    }
}
