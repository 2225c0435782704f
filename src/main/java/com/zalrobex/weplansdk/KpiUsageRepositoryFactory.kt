/*
 * Each call builds a new KpiUsageRepository2 backed by a new OrmLite usage data source for the
 * given context.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.OrmLiteKpiUsageDataSource

object KpiUsageRepositoryFactory {

    fun createKpiUsageRepository(context: Context): KpiUsageRepository {
        return KpiUsageRepository2(OrmLiteKpiUsageDataSource(context))
    }
}
