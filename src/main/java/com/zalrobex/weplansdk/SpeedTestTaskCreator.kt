/*
 * Builds a speed-test KPI controller for a SIM subscription and lists the trigger sources it
 * listens to. By default the repository comes from InfoProviderHolder for the given context.
 */
package com.zalrobex.weplansdk

import android.content.Context

class SpeedTestTaskCreator(private val context: Context,
                                   private val repository: SdkConfigProvider = InfoProviderHolder.getProvider(context).getSpeedTestRepository()
) : KpiController(context, repository) {

    /**
     * Each call builds a fresh SpeedTestManager and wires it with the account provider and context
     * storage into a new controller.
     */
    override fun createKpi(sdkSubscription: SimSubscription2, telephonyRepository: CellEnvironmentProvider): TriggerSource2 {
        val weplanAccountRepository = InfoProviderHolder.getProvider(context)
        val speedTestManager = SpeedTestManager(context)
        val eventDataProvider: EventDataProvider = context.getStorage()
        return SpeedTestController(
            sdkSubscription,
            telephonyRepository,
            speedTestManager,
            weplanAccountRepository,
            eventDataProvider
        )
    }

    /**
     * Built once per instance: three fixed origins followed by whatever the evaluator reports as
     * supported for this context. getSourceOrigins returns this same list.
     */
    private val sensors = mutableListOf<SourceOrigin>(
        SourceOrigin.ActionTrace,
        SourceOrigin.ActionGroup,
        SourceOrigin.ActionLocation).apply {
        addAll(ConnectionStateEvaluator.getSupportedSensors(context))
    }

    override fun getSourceOrigins(): List<SourceOrigin> = sensors
}
