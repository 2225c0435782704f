package com.zalrobex.weplansdk

interface KpiEventReporter : ServiceStateChecker, RequestMapper {
    /**
     * KPI events are always sent with BatchMode.AsArrayEvents.
     */
    fun reportKpi(kpiDataEvent: SdkInfoPayload, kpi: Event): ResultCallbackProvider {
        return reportEvent(kpiDataEvent, MetricType.find(kpi, BatchMode.AsArrayEvents))
    }

    fun reportEvent(sdkDataPayload: SdkDataPayload, metricType: MetricType): ResultCallbackProvider
}
