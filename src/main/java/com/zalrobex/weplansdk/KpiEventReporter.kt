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
     * The policy single events are serialized under: the AsArrayEvents mode reportKpi sends them
     * in, with the empty policy's other values.
     */
    fun getSerializationPolicy(): DefaultValueProvider =
        object : DefaultValueProvider by DefaultValueProvider.EmptyValueProvider.INSTANCE {
            override fun getBatchMode(): BatchMode = BatchMode.AsArrayEvents
        }
}
