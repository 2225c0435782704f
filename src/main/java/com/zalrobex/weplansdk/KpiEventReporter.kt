package com.zalrobex.weplansdk

interface KpiEventReporter : ServiceStateChecker, RequestMapper {
    /**
     * KPI events are always sent with BatchMode.AsArrayEvents.
     */
    fun reportKpi(kpiDataEvent: SdkInfoPayload, kpi: Event): ResultCallbackProvider {
        return reportEvent(kpiDataEvent, MetricType.find(kpi, BatchMode.AsArrayEvents))
    }

    fun reportEvent(sdkDataPayload: SdkDataPayload, metricType: MetricType): ResultCallbackProvider

    /**
     * The reporter has no serialization policy of its own (as a KPI repository has none), so the
     * data keeps the sync policy's batch mode.
     */
    fun getSerializationPolicy(): DefaultValueProvider = DefaultValueProvider.EmptyValueProvider.INSTANCE
}
