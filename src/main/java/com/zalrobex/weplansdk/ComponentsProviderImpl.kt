/*
 * Resolves each provider from the given Context once, eagerly and in field order, when the object
 * is built. Every getter then hands back that same cached instance, so repeated calls never
 * resolve anything again.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal class ComponentsProviderImpl(context: Context): ComponentsProvider {

    private val eventDataProvider: EventDataProvider = context.getStorage()
    private val connectivityProvider: ConnectivityProvider = context.getSdkManager()
    private val repositoryProvider: RepositoryProvider = InfoProviderHolder.getProvider(context)
    private val toggleProvider: ToggleProvider = context.getSdkRepository()
    private val gateway: Gateway = context.getGateway()
    private val settingsProvider: SettingsProvider = context.getStatsRepository()

    override fun getEventDataProvider(): EventDataProvider = eventDataProvider
    /**
     * The connectivity provider also serves as the cell KPI provider, so both roles share one
     * instance.
     */
    override fun getKpiProvider(): CellKpiProvider = connectivityProvider
    override fun getRepositoryProvider(): RepositoryProvider = repositoryProvider
    override fun getToggleProvider(): ToggleProvider = toggleProvider
    override fun getGateway(): Gateway = gateway
    override fun getSettingsProvider(): SettingsProvider = settingsProvider
}
