/*
 * The permission list from PermissionRepositoryFactory is read several times while the shadow
 * AppOpsManager's usage-stats mode is switched. This shows that each getPermissionList call
 * reflects the current mode rather than an earlier grant. The same list is also checked for the
 * names it reports and for its dangerous flag.
 */
package com.zalrobex.weplansdk

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionRepositoryTest {

    @Test
    fun usageStatsAccessIsReadFromAppOpsOnEveryListing() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val repository = PermissionRepositoryFactory.createPermissionRepository(context)
        // The shadow lets the test set the app-op mode for this app's uid and package.
        val appOps = shadowOf(context.getSystemService(AppOpsManager::class.java))
        // Takes a fresh listing on each call; single fails if the entry is missing or appears
        // twice.
        fun usageStats() = repository.getPermissionList().single { it.name == Manifest.permission.PACKAGE_USAGE_STATS }

        // Not declared in the manifest, yet listed as the special permission, granted only by MODE_ALLOWED.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, context.applicationInfo.uid, context.packageName, AppOpsManager.MODE_IGNORED)
        assertFalse(usageStats().isGranted)
        assertTrue(usageStats().isSpecial)
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, context.applicationInfo.uid, context.packageName, AppOpsManager.MODE_ALLOWED)
        assertTrue(usageStats().isGranted)

        // Declared permissions keep their manifest name; only the SDK's runtime ones count as dangerous.
        val phoneState = repository.getPermissionList().single { it.name == Manifest.permission.READ_PHONE_STATE }
        assertEquals("READ_PHONE_STATE", phoneState.simpleName)
        assertTrue(phoneState.isDangerous)
        // INTERNET is a normal permission, so it is listed without the dangerous flag.
        assertFalse(repository.getPermissionList().single { it.name == Manifest.permission.INTERNET }.isDangerous)
    }
}
