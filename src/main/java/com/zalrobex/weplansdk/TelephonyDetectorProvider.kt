/*
 * Configures a KPI controller whose per-subscription KPI is a TraceRouteManager2, built from the
 * shared info provider and the context's storage. It listens to video and call actions, plus
 * whatever sensors ConnectionStateEvaluator reports as supported for this context, collected once
 * at construction.
 */
package com.zalrobex.weplansdk

import android.content.Context

class TelephonyDetectorProvider(
    private val context: Context,
    private val repository: ConnectivityReadable = InfoProviderHolder.getProvider(context).getConnectivityReadable()
): KpiController(context, repository) {

    private val readers = mutableListOf<SourceOrigin>(
        SourceOrigin.ActionVideo,
        SourceOrigin.ActionCall
    ).apply {
        addAll(ConnectionStateEvaluator.getSupportedSensors(context))
    }

    override fun createKpi(
        sdkSubscription: SimSubscription2,
        telephonyRepository: CellEnvironmentProvider
    ): TriggerSource2 {
        return TraceRouteManager2(
            sdkSubscription,
            telephonyRepository,
            InfoProviderHolder.getProvider(context),
            context.getStorage()
        )
    }

    override fun getSourceOrigins(): List<SourceOrigin> = readers

}
