/*
 * getCurrentData asks UsageStatsPermission afresh on each call instead of keeping a cached value,
 * and the AppOpsManager is fetched only when first needed. startMonitoring and stopMonitoring
 * share the single opListener instance, so stopping removes exactly the watch that starting
 * registered. Statuses are recorded under DataEventType.UsageStats.
 */
package com.zalrobex.weplansdk

import android.app.AppOpsManager
import android.content.Context
import com.zalrobex.sdk.core.permissions.model.UsageStatsPermission

/**
 * Reports whether usage access is granted, and dispatches the new status whenever the app op
 * changes for this package while monitoring.
 */
internal class UsageStatsDetector(private val context: Context) : EventSource2<UsageStatsStatus>() {

    private val appOpsManager by lazy {
        context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    }

    /**
     * The package in the callback is compared with this app's own package. The status is then read
     * again through getCurrentData rather than taken from the callback's arguments.
     */
    private val opListener = AppOpsManager.OnOpChangedListener { _, packageName ->
        if (packageName == context.packageName) {
            dispatchEvent(getCurrentData())
        }
    }

    override fun getStatusHistory(): DataEventType = DataEventType.UsageStats

    override fun getCurrentData(): UsageStatsStatus = UsageStatsStatus.Default(UsageStatsPermission(context).isGranted())

    override fun startMonitoring() {
        appOpsManager.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, context.packageName, opListener)
    }

    override fun stopMonitoring() {
        appOpsManager.stopWatchingMode(opListener)
    }
}
