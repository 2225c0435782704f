package com.zalrobex.weplansdk

import android.content.Context

/**
 * Every provider is resolved eagerly, in declaration order, from the given context, and stays
 * fixed for this instance's lifetime.
 */
class ComponentsProviderImpl(context: Context): ComponentsProvider {

    override val eventDataProvider: EventDataProvider = getStorage(context)
    override val connectivityProvider: ConnectivityProvider = context.getSdkManager()
    override val repositoryProvider: RepositoryProvider = InfoProviderHolder.getProvider(context)
    override val toggleProvider: ToggleProvider = context.getSdkRepository()
    override val gateway: Gateway = context.getGateway()
    override val statsRepository: StatsRepository = context.getStatsRepository()
}
