/*
 * Builds the coverage-time repository by wrapping a Room-backed data source for the given context
 * in the default repository, set to hourly aggregation.
 */
package com.zalrobex.sdk.stats.repository.coverage

import android.content.Context

import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStatRepository
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.repository.database.datasource.CoverageTimeDataSourceRoom

internal class CoverageTimeRepositoryFactory {

    companion object {
        fun create(context: Context): CoverageTimeStatRepository<CoverageTimeStat> {
            val dataSource = CoverageTimeDataSourceRoom(context)
            // The repository uses Aggregation.Hourly to normalize each incoming stat's date before
            // it looks for an existing row.
            return DefaultCoverageTimeStatRepository(Aggregation.Hourly, dataSource)
        }
    }
}
