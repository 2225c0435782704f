/*
 * Runs call detection as a KpiController. It subscribes to the sensors that
 * ConnectionStateEvaluator reports as supported for the context, and it creates a CallDetector for
 * each subscription, wired to the context's storage and the provider from InfoProviderHolder.
 */
package com.zalrobex.weplansdk

import android.content.Context

class PhoneCallSubscriptionSource(
    private val appContext: Context,
    phoneCallRepository: DefaultStateProvider = InfoProviderHolder.getProvider(appContext).getStateProvider()
) : KpiController(appContext, phoneCallRepository) {

    private val subscriptions = mutableListOf<SourceOrigin>().apply {
        addAll(ConnectionStateEvaluator.getSupportedSensors(appContext))
    }
    override fun getSdkSubscriptionList() = subscriptions

    override fun createKpi(sdkSubscription: SdkSubscription, telephonyRepository: CellEnvironmentProvider): TriggerSource2 {
        return CallDetector(sdkSubscription, telephonyRepository, appContext.getStorage(), InfoProviderHolder.getProvider(appContext))
    }
}
