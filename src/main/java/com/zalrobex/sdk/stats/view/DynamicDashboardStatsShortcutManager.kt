/*
 * Registers a dynamic launcher shortcut that opens the stats dashboard. init gets the
 * ShortcutManager system service and adds the single shortcut built by getDashboardShortcutInfo.
 * That shortcut uses the dashboard name as both its short and long label, along with a dashboard
 * icon.
 */
package com.zalrobex.sdk.stats.view

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import com.zalrobex.sdk.stats.ResourceIds
import com.zalrobex.sdk.stats.view.dashboard.DashboardStatsActivity

class DynamicDashboardStatsShortcutManager {
    companion object {

        /**
         * Because the ID is fixed, calling init again updates the same shortcut instead of adding
         * another.
         */
        private const val STAT_DATA_UTIL_SHORTCUT_ID = "sdk_stats_util"

        private fun getDashboardShortcutInfo(context: Context): ShortcutInfo {
            val intent = Intent(context, DashboardStatsActivity::class.java)
                .apply {
                    // ShortcutInfo requires its intent to have an action, and ACTION_MAIN supplies
                    // one.
                    action = Intent.ACTION_MAIN
                }
            return ShortcutInfo.Builder(context, STAT_DATA_UTIL_SHORTCUT_ID)
                .setShortLabel(context.getString(ResourceIds.string.dashboard_name))
                .setLongLabel(context.getString(ResourceIds.string.dashboard_name))
                .setIntent(intent)
                .setIcon(
                    Icon.createWithResource(
                        context,
                        ResourceIds.drawable.ic_stats_dashboard
                    )
                )
                .build()
        }

        fun init(context: Context) {
            val manager = context.getSystemService(ShortcutManager::class.java) as ShortcutManager
            manager.addDynamicShortcuts(listOf(getDashboardShortcutInfo(context)))
        }
    }
}
