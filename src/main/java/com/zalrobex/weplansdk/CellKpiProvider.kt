package com.zalrobex.weplansdk

interface CellKpiProvider {

    /**
     * getKpiSource throws NullPointerException when this returns null for the given kpi.
     */
    fun getKpiById(event: Event): KpiController?
    fun getNetworkInfo(): WifiProviderUpdater
    fun getCellKpi(): PolicyHolder
    fun getPingKpi(): PolicyHolder
    fun getUsageKpi(): PolicyHolder
    fun getDataKpi(): PolicyHolder
    fun getCoverageKpi(): PolicyHolder
    fun getSignalKpi(): PolicyHolder
    fun getKpiSource(kpi: KpiType): KpiController = getKpiById(kpi.kpi)!!
    fun getSchedule(): SdkConfigUpdater
}
