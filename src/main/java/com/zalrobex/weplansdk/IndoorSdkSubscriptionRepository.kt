/*
 * Extends KpiController, passing it the default value provider, creating an IndoorDetector for
 * each subscription it asks for, and reporting a fixed list of source origins.
 */
package com.zalrobex.weplansdk

import android.content.Context

class IndoorSdkSubscriptionRepository(
    private val context: Context,
    private val indoorRepository: DefaultValueProvider2 = InfoProviderHolder.getProvider(context).getDefaultValueProvider()
) : KpiController(context, indoorRepository) {

    override fun createKpi(
        sdkSubscription: SimSubscription2,
        telephonyRepository: CellEnvironmentProvider
    ): TriggerSource2 {
        // Each call builds a new detector from the context's info provider and storage.
        return IndoorDetector(
            sdkSubscription,
            telephonyRepository,
            InfoProviderHolder.getProvider(context),
            context.getStorage()
        )
    }

    /**
     * Built once at construction: five fixed origins followed by whatever ConnectionStateEvaluator
     * reports as supported for this context.
     */
    private val sensors: List<SourceOrigin> =
        mutableListOf<SourceOrigin>(
            SourceOrigin.DeviceScreen,
            SourceOrigin.UserSettings,
            SourceOrigin.DeviceInfo,
            SourceOrigin.NetworkRetry,
            SourceOrigin.ActionThroughput
        ).also { sensors ->
            sensors.addAll(ConnectionStateEvaluator.getSupportedSensors(context))
        }

    override fun getSourceOrigins(): List<SourceOrigin> {
        return sensors
    }
}
