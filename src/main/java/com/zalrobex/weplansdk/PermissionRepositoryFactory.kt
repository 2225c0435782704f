/*
 * Always supplies a UsageStatsPermissionRepository built from the given context as the
 * PermissionRepository.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.permissions.PermissionRepository

abstract class PermissionRepositoryFactory {
    companion object {
        fun createPermissionRepository(context: Context): PermissionRepository = UsageStatsPermissionRepository(context)
    }
}
