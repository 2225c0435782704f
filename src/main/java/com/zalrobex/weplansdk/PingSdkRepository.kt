/*
 * Adds ping measurement to the KpiController base. The ping settings come from the shared info
 * provider unless the caller passes them. createKpi builds a PingManager for the given
 * subscription, using the context's storage. getSourceOrigins returns the fixed origin list built
 * at construction.
 */
package com.zalrobex.weplansdk

import android.content.Context

class PingSdkRepository(
    private val context: Context,
    pingRepository: ConnectionSettings = InfoProviderHolder.getProvider(context).getPingRepository()
) : KpiController(context, pingRepository) {

    /**
     * Filled once when the object is built: four fixed origins, then the sensors
     * ConnectionStateEvaluator reports for this context. Later changes in sensor support are not
     * picked up.
     */
    private val triggerSources: List<SourceOrigin> = arrayListOf<SourceOrigin>().apply {
        add(SourceOrigin.UserLogout)
        add(SourceOrigin.SdkStop)
        add(SourceOrigin.ActionIndoor)
        add(SourceOrigin.ActionGroupLocation)
        addAll(ConnectionStateEvaluator.getSupportedSensors(context))
    }

    override fun createKpi(
        sdkSubscription: SimSubscription2,
        telephonyRepository: CellEnvironmentProvider
    ): TriggerSource2 {
        return PingManager(
            sdkSubscription, telephonyRepository, context.getStorage(),
            InfoProviderHolder.getProvider(context)
        )
    }

    override fun getSourceOrigins(): List<SourceOrigin> {
        return triggerSources
    }

}
