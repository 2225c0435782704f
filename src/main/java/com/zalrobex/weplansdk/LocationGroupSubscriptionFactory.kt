/*
 * Creates a LocationGroupManager for each SIM subscription, triggered by location fixes, screen
 * changes and network changes.
 */
package com.zalrobex.weplansdk

import android.content.Context

/**
 * Both repositories, when not passed, are fetched from the provider held for the context; the
 * location group repository also goes to KpiController.
 */
class LocationGroupSubscriptionFactory(
    private val context: Context,
    private val locationGroupRepository: LocationGroupRepository = InfoProviderHolder.getProvider(context)
        .getLocationGroupRepository(),
    private val remoteConfigRepository: RemoteConfigRepository = InfoProviderHolder.getProvider(context)
        .getRemoteConfig()
) : KpiController(context, locationGroupRepository) {

    private val sources = listOf(
        SourceOrigin.LocationFix,
        SourceOrigin.DeviceScreen,
        SourceOrigin.NetworkChange
    )

    override fun getSourceOrigins(): List<SourceOrigin> = sources

    /**
     * The telephony repository is ignored. Each manager gets the subscription, the event
     * detectors from getStorage and the remote config repository.
     */
    override fun createKpi(sdkSubscription: SimSubscription2, telephonyRepository: CellEnvironmentProvider): TriggerSource2 {
        // Builds a new manager on each call, all sharing this factory's single remote config
        // repository.
        return LocationGroupManager(
            sdkSubscription = sdkSubscription,
            eventDetectorProvider = context.getStorage(),
            remoteConfigRepository = remoteConfigRepository
        )
    }

}
