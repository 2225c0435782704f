/*
 * Sets up the throughput KPI controller. It is built on a StatsSource that by default comes from
 * the context's provider, reports the source origins it syncs on, and creates a
 * ThroughputSessionManager for each SIM subscription.
 */
package com.zalrobex.weplansdk

import android.content.Context

class ThroughputSyncManager(
    private val soContext: Context,
    globalThroughputRepository: StatsSource = InfoProviderHolder.getProvider(soContext)
        .getStatsSource()
) : KpiController(
    soContext,
    globalThroughputRepository
) {

    /**
     * The list runs SdkBoot, then NetworkRetry, then whatever sensors the evaluator supports for
     * this context, and it is built once per instance.
     */
    private val syncables = mutableListOf<SourceOrigin>(SourceOrigin.SdkBoot, SourceOrigin.NetworkRetry)
        .apply {
            addAll(ConnectionStateEvaluator.getSupportedSensors(soContext))
        }

    override fun getSourceOrigins(): List<SourceOrigin> = syncables

    override fun createKpi(
        simSubscription: SimSubscription2,
        telephonyRepository: CellEnvironmentProvider
    ): TriggerSource2 {
        return ThroughputSessionManager(
            sdkSubscription = simSubscription,
            telephonyRepository = telephonyRepository,
            repositoryProvider = InfoProviderHolder.getProvider(soContext),
            eventDetectorProvider = soContext.getStorage()
        )
    }
}
