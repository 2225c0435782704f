/*
 * Answers whether the feature is on by asking a KPI usage repository, which by default is the
 * context's own.
 */
package com.zalrobex.weplansdk

import android.content.Context

class KpiUsageSettings(context: Context,
                       private val kpiUsageRepository: KpiUsageRepository = context.repositoryProvider().getKpiUsageRepository()): FlagProvider {
    override fun isEnabled(): Boolean = kpiUsageRepository.isEnabled()
}
