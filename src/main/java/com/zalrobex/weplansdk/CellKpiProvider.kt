/*
 * Lists the accessors a caller uses to reach KPI controllers, network info, the schedule and
 * several PolicyHolder instances. Only getKpiSource has a body, and it is built on getKpiById.
 */
package com.zalrobex.weplansdk

interface CellKpiProvider {

    fun getKpiById(event: Event): KpiController?
    fun getNetworkInfo(): WifiProviderUpdater
    fun getCellKpi(): PolicyHolder
    fun getPingKpi(): PolicyHolder
    fun getUsageKpi(): PolicyHolder
    fun getDataKpi(): PolicyHolder
    fun getCoverageKpi(): PolicyHolder
    fun getSignalKpi(): PolicyHolder
    /**
     * Unlike getKpiById, this never returns null: a missing controller throws NullPointerException
     * from the !! operator.
     */
    fun getKpiSource(kpi: KpiType): KpiController = getKpiById(kpi.kpi)!!
    fun getSchedule(): SdkConfigUpdater

    /**
     * The kpis under the names of the holders that serve them, as ServiceLocator implements them.
     */
    fun getSdkRegistrationManager(): PolicyHolder
    fun getBackgroundCallbackRunner(): PolicyHolder
    fun getCredentialsRefresher(): PolicyHolder
    fun getSimCoverageChecker(): PolicyHolder
    fun getThroughputService(): PolicyHolder
    fun getTemporalIdSynchronizer(): PolicyHolder
}
