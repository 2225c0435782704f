/*
 * Implements Gateway by creating each flag provider lazily from the Context the first time its
 * getter is called, then returning that same cached instance afterwards. Some providers depend on
 * shared lazy inputs. The preference store, SIM manager and event source are therefore only built
 * when a provider that needs them is first requested, and each is built once per SdkDependencies
 * instance.
 */
package com.zalrobex.weplansdk

import android.content.Context

class SdkDependencies(context: Context): Gateway {

    /**
     * Only used by dataProvider, so it is created on the first getData() call.
     */
    private val preferenceStore: PreferenceStore by lazy { PreferenceDataSourceProvider.createDataSource(context) }
    private val simManager by lazy { InfoProviderHolder.getProvider(context).getSimManager() }
    /**
     * Only used by analysisProvider, so it is created on the first getAnalysis() call.
     */
    private val eventSource: StatusSource<*> by lazy { context.getStorage().getEventSource() }
    private val simSubscriptionProvider: () -> SimSubscription2 = { context.getSimProvider().getSubscription() }

    private val wifiProvider by lazy { FeatureEnabledChecker(context) }
    private val telephonyProvider by lazy { KpiUsageSettings(context) }
    private val simProvider by lazy { UserRegistrationPolicy(context) }
    private val analysisProvider by lazy { ConnectionEventGetter(eventSource) }
    private val kpiProvider by lazy { WifiConnectionChecker(context) }
    private val eventProvider by lazy { CreationDateExpiryChecker(context) }
    private val emptyProvider by lazy { AlwaysTrueFlag() }
    private val dataProvider by lazy { RemoteSyncPolicy(preferenceStore) }
    /**
     * The first getConnection() call also resolves simManager through InfoProviderHolder.
     */
    private val connectionProvider by lazy { SdkEnabledChecker(context, simManager) }
    private val throughputProvider by lazy { CoverageDetector(context) }
    private val locationProvider by lazy { ConfigExpirationChecker(context) }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create one instance.
     */
    override fun getThroughput() = throughputProvider

    override fun getData() = dataProvider

    /**
     * The explicit FlagProvider return type exposes only that interface, not the concrete class.
     */
    override fun getConnection(): FlagProvider = connectionProvider

    override fun getEmpty() = emptyProvider

    override fun getAnalysis() = analysisProvider

    override fun getWifi() = wifiProvider

    override fun getKpi(): FlagProvider = kpiProvider

    override fun getLocation(): FlagProvider = locationProvider

    override fun getEvent() = telephonyProvider

    override fun getSim() = simProvider

    override fun getNewSim(): FlagProvider = eventProvider
}
