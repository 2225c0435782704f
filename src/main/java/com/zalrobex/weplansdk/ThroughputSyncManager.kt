package com.zalrobex.weplansdk

import android.content.Context

/**
 * Reports throughput events; the KPI source it builds is shared across SIM subscriptions.
 */
class ThroughputSyncManager(
    private val soContext: Context,
    globalThroughputRepository: DataRepository<ThroughputEvent> = InfoProviderHolder.getProvider(soContext)
        .getStatsSource()
) : KpiController<ThroughputEvent>(
    soContext,
    globalThroughputRepository
) {

    /**
     * SdkBoot and NetworkRetry always come first. The connection sources are appended as returned,
     * with no de-duplication.
     */
    private val syncables = mutableListOf<SourceOrigin>(SourceOrigin.SdkBoot, SourceOrigin.NetworkRetry)
        .apply {
            addAll(ConnectionStateEvaluator.getSources(soContext))
        }

    /**
     * Returns the backing mutable list itself, not a copy.
     */
    override fun getSyncables(): List<SourceOrigin> = syncables

    override fun createKpi(
        simSubscription: SimSubscription,
        telephonyRepository: TelephonyRepository
    ): TriggerSource<ThroughputEvent> {
        // Builds a new session manager on every call, one for each subscription passed in.
        return ThroughputSessionManager(
            simSubscription = simSubscription,
            telephonyRepository = telephonyRepository,
            locationGroupRepository = InfoProviderHolder.getProvider(soContext),
            sdkStorage = soContext.getStorage()
        )
    }
}
