package com.zalrobex.weplansdk

/**
 * A KPI repository whose data is kept at the granularity of its SDK settings.
 */
interface GranularDataSource : StatsRepository {
    fun getSdkSettings(): DataGranularity
    fun getDefaultStatus(): Event
}
