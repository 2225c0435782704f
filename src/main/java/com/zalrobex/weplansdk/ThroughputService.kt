/*
 * Refreshes KPI usage data on a background thread and invokes the callback on the UI thread. It
 * also holds a flag policy that can be replaced. By default, the repository comes from the shared
 * info provider.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread

class ThroughputService(context: Context,
                        private val repository: KpiUsageRepository = InfoProviderHolder.getProvider(context).getKpiUsageRepository()
): CoverageCheckable {
    private var running: Boolean = false
    private var policy: FlagProvider = context.getGateway().getConnection()

    override fun setPolicy(policy: FlagProvider) {
        this.policy = policy
    }

    override fun addCallback(callback: () -> Unit) {
        running = true
        doAsync {
            repository.refresh()

            uiThread {
                // The flag is cleared just before the callback runs. With overlapping calls, the
                // first refresh to finish resets it while another refresh may still be running.
                running = false
                callback()
            }
        }
    }

    override fun getPolicy(): FlagProvider = policy
}
