/*
 * Builds and hands out the SDK's repositories, detectors and data sources for one Context,
 * creating each on first request and reusing it afterwards. Public interface getters and property
 * aliases delegate to private accessors, and each accessor reads one lazy field, so several public
 * names can resolve to the same object. Some lazy blocks call other accessors, so reading one can
 * build its dependencies first, such as the SIM manager before the session controller. Cell
 * environment providers are made fresh per call, and the SDK client is kept only once it was built
 * with valid credentials.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.permissions.PermissionRepository
import com.zalrobex.sdk.core.repository.sqlite.score.DefaultScoreRepository
import com.zalrobex.utils.location.WeplanLocationManager
import com.zalrobex.utils.location.domain.WeplanLocationRepository
import com.zalrobex.utils.logger.Logger

/**
 * Implements both HostRepositoryProvider and RepositoryProvider2 over one set of lazies, so either
 * interface reaches the same instances.
 */
class RepositoryProvider(private val context: Context) : HostRepositoryProvider, RepositoryProvider2 {

    /**
     * Each field below is a Kotlin lazy in its default synchronized mode. Its block runs on the
     * first read of value, and every later read returns that same result, so one provider never
     * holds two copies of a repository.
     */
    private val sdkInfoLazy = lazy {
        AnalyticsManagerProvider.createEventManager(context)
    }

    /**
     * The log line is written once per provider, when the remote config repository is first
     * requested.
     */
    private val remoteConfigLazy = lazy {
        Logger.Log.tag("Remote").info("Create Remote Config Repo")
        ProviderFactory.provideRemoteConfigRepository(context)
    }

    private val errorHandlerLazy = lazy {
        ErrorHandlerProvider.INSTANCE.getErrorHandler()
    }

    /**
     * Read here by getSimManagerInstance, and also consumed by cellRepositoryLazy, so the session
     * controller and getSimManager share one SIM manager.
     */
    private val cellInfoLazy = lazy {
        SimSubscriptionFactory.createSimRepository(context)
    }

    /**
     * Reading this forces cellInfoLazy first, because the account repository is built with the SIM
     * manager.
     */
    private val cellRepositoryLazy = lazy {
        AccountRepositoryProvider.getAccountRepository(context, getSimManagerInstance())
    }

    private val wifiLazy = lazy {
        SdkConfigProviderFactory.createConfigProvider(context)
    }

    private val tracerLazy = lazy {
        ConnectivityMonitorFactory.createMonitor(context)
    }

    private val dataUsageLazy = lazy {
        RunningAppsProvider(context)
    }

    /**
     * This preference data source is passed into trafficLazy, triggerLazy and getServer and is
     * returned by getPreferenceStore, so they all work on one instance, whichever of them creates
     * it.
     */
    private val ping = lazy {
        PreferenceDataSourceProvider.createDataSource(context)
    }

    private val videoLazy = lazy {
        KpiUsageRepositoryFactory.createKpiUsageRepository(context)
    }

    private val configLazy = lazy {
        SdkDetectorFactory.createDetector(context)
    }

    private val syncLazy = lazy {
        SyncManagerFactory.createSyncManager(context)
    }

    private val permissionLazy = lazy {
        PermissionRepositoryFactory.createPermissionRepository(context)
    }

    private val eventLazy = lazy {
        StorageFactory.create(context, getDataCollector())
    }

    private val sqlLazy = lazy {
        CellDataRepositoryFactory.createCellDataRepository(context)
    }

    private val scoreLazy = lazy {
        SdkFactory.createStorage(context)
    }

    private val webLazy = lazy {
        LocationGroupRepositoryProvider.createRepository(context)
    }

    private val operatorLazy = lazy {
        WifiScanSnapshotProvider.createProvider(context)
    }

    private val youtubeLazy = lazy {
        DataSourceFactory.createDataSource(context)
    }

    private val wifiStateLazy = lazy {
        WifiProviderRepositoryFactory.createWifiProvider(context)
    }

    private val wifiDataLazy = lazy {
        StorageFactory.createStorage(context)
    }

    private val cellStatsLazy = lazy {
        AlarmListenerFactory.getAlarmListener(context)
    }

    private val vectorLazy = lazy {
        WebAnalysisReceiver(context)
    }

    private val scoreTypeLazy = lazy {
        TraceRouteManager()
    }

    private val sdkSettingsLazy = lazy {
        YoutubePlayerMonitor(context)
    }

    private val trafficLazy = lazy {
        ManagerFactory.create(context, getDataCollector())
    }

    private val wgLazy = lazy {
        WeplanLocationWrapper(context)
    }

    private val kcLazy = lazy {
        SdkFactory2.create(context)
    }

    private val ptLazy = lazy {
        SensorFactory.createSensor(context)
    }

    /**
     * Passes this provider itself into the event cache together with the preference store. Since
     * the block only runs on first access, construction has already finished by then.
     */
    private val triggerLazy = lazy {
        TemporalIdRepositoryFactory.createRepository(context, this, getDataCollector())
    }

    private val obLazy = lazy {
        EventRepository.GlobalThroughputRepository(context)
    }

    private val mobileLazy = lazy {
        EventRepository.IndoorRepository(context)
    }

    private val dataProbeLazy = lazy {
        LocationCellRepositoryFactory.create(context)
    }

    private val observerLazy = lazy {
        EventRepository.PhoneCallRepository(context)
    }

    private val cellLazy = lazy {
        EventRepository.PingRepository(context)
    }

    private val dataLazy = lazy {
        EventRepository.VideoRepository(context)
    }

    private val networkLazy = lazy {
        EventRepository.WebRepository(context)
    }

    private val speedLazy = lazy {
        EventRepository.SpeedTestRepository(context)
    }

    private val traceLazy = lazy {
        EventRepository.TraceRouteRepository(context)
    }

    private val scoreLazyDefault = lazy {
        EventRepository.YoutubeRepository(context)
    }

    /**
     * A lazy like the others despite its name. It backs getScoreRepository as a ScoreUpdater.
     */
    private val defaultScoreRepository = lazy {
        DefaultScoreRepository(context)
    }

    override fun getDefaultValueProvider(): DefaultValueProvider2 = getMobileProvider()

    override fun getStateProvider(): DefaultStateProvider = getScoreRepositoryDefault()
    override fun getSimManager(): SimManager = getSimManagerInstance()

    /**
     * Not cached: every call wraps a new CellCoverageMonitor for the given subscription, which may
     * be null, in a new SimCellEnvironmentProvider.
     */
    override fun getCellEnvironmentProvider(sim: SimSubscription?): CellEnvironmentProvider {
        return SimCellEnvironmentProvider(context, CellCoverageMonitor(sim, context.getStorage().getServiceStateDetector()))
    }

    override fun getCellEnvironment(): CellEnvironmentProvider {
        // Prefers the data subscription of the current session. With none, it falls back
        // to the no-argument call.
        return getSessionControllerInstance().getSession().dataSubscription?.let {
            // Reading the session here builds the session controller, and through it the SIM
            // manager, if neither exists yet.
            getCellEnvironmentProvider(it)
        }
            ?: getCellEnvironmentProvider()
    }

    override fun getKpiUsageRepository(): KpiUsageRepository = getKpiUsageRepositoryInstance()
    
    /**
     * getStateProvider2 and getPowerSaverRepository both resolve to the single sensor object in
     * ptLazy.
     */
    override fun getStateProvider2(): StateProvider2 = getOperatorRepository()
    override fun getPowerSaverRepository(): PowerSaveDetector = getOperatorRepository()
    override fun getEventReceiver(): EventReceiver = getSettingsRepository2()
    override fun getAdapterProvider(): AdapterProvider = getAdapterProviderInstance()
    override fun getStatsSource(): StatsSource = getTraceRouteRepositoryLazy()
    /**
     * The same instance that the SDK client, the session manager and the event cache are built
     * with.
     */
    override fun getPreferenceStore(): PreferenceStore = getDataCollector()
    override fun getSensorSampler(): SensorSampler = getSensorSamplerInstance()
    override fun getSdkDatable(): SdkDatable = getNetworkRepository()
    override fun getSubscriptionManager2(): SubscriptionManager2 = getVectorRepository()
    override fun getDeviceStatusProvider(): DeviceStatusProvider = getSyncRepository()
    /**
     * The same controller whose session getCellEnvironment uses to pick the data subscription.
     */
    override fun getSessionController(): SessionController = getSessionControllerInstance()
    override fun getPingRepository(): ConnectionSettings = getPingRepositoryDefault()
    override fun getScoreRepository(): ScoreUpdater = getDefaultScoreRepository()

    /**
     * When no client is stored, credentials are read again. With none, EmptyCredentials is used.
     * If the result is not valid, a new client is built on each call and never stored, so callers
     * get a different instance per call until valid credentials appear. The first valid build is
     * then returned from then on.
     */
    override fun getServer(): SdkClient {
        var current = server
        if (current == null) {
            val credentials = getCredentialsValidatorInstance().getCredentials() ?: ClientCredentials.EmptyCredentials
            current = SdkClientFactory.createSdkClient(context, credentials, getDataCollector())
            // The client is only cached once it was built with valid credentials
            if (credentials.isValid()) {
                server = current
            }
        }
        return current
    }

    override fun getSpeedTestRepository(): SdkConfigProvider = getSpeedTestDataSource()
    override fun getTraceRouteRepository(): TraceRouteExecutor = getTraceRouteDataSource()
    override fun getVideoRepository(): SpeedTestSource = getVideoDataSource()
    override fun getWebRepository(): ThroughputReadable = getWebDataSource()
    override fun getWifiDataRepository(): ConnectionStateProvider = getWifiDataRepositoryLazy()
    override fun getYoutubeRepository(): YoutubeWebController = getYoutubeWebController()
    /**
     * The location wrapper in wgLazy is returned as a LocationSettingsRepository.
     */
    override fun getLocationSettingsRepository(): LocationSettingsRepository = getLocationWrapper()
    override fun getConnectivityReadable(): ConnectivityReadable = getObserverRepository()
    override fun getNetworkPolicyProvider(): NetworkPolicyProvider = getNetworkPolicyProviderInstance()
    override fun getEventLogger(): EventLogger = getSdkInfoRepository()
    override fun getDataConnectivitySource(): DataConnectivitySource = getDataConnectivitySourceInstance()
    override fun getErrorHandler(): ErrorHandler = getErrorHandlerInstance()
    override fun getListenable(): Listenable = getListenableRepository()
    override fun getProcessInfo(): ProcessInfo = getProcessInfoInstance()
    override fun getStateProvider3(): StateProvider3 = getTrafficRepository2()
    override fun getUserAgentSource(): UserAgentSource = getUserAgentSourceInstance()
    override fun getSessionManager(): SessionManager = getWifiRepository2()
    override fun getEventCache(): EventCache = getTriggerRepository()
    override fun getCredentialsValidator(): CredentialsValidator = getCredentialsValidatorInstance()
    override fun getRemoteConfig(): RemoteConfigRepository = getRemoteConfigRepository()
    override fun getPingInfoFactory(): PingInfoFactory = getScoreDataRepository()
    override fun getConnectionStatusReadable(): ConnectionStatusReadable = getConnectionStatusReadableInstance()
    override fun getPermissions(): PermissionRepository = getPermissionRepository()

    override fun getWifiScanRepository(): WifiScanRepository = getWifiStateRepository()

    /**
     * Each alias below calls the matching getter above, so it returns that getter's cached
     * instance and never builds a second one.
     */
    override val phoneRepository: DefaultStateProvider get() = getStateProvider()
    override val locationRepository: DataConnectivitySource get() = getDataConnectivitySource()
    override val indoorOutdoorRepository: DefaultValueProvider2 get() = getDefaultValueProvider()
    override val locationCellRepository: StateProvider3 get() = getStateProvider3()
    override val cellDataRepository: SdkDatable get() = getSdkDatable()
    override val globalThroughputRepository: StatsSource get() = getStatsSource()
    override val scanWifiRepository: ConnectionStatusReadable get() = getConnectionStatusReadable()
    override val traceRouteRepository: ConnectivityReadable get() = getConnectivityReadable()
    override val youtubeRepository: NetworkPolicyProvider get() = getNetworkPolicyProvider()

    /**
     * The location repository that WeplanLocationManager holds for the whole process.
     */
    fun getLocationRepository(): WeplanLocationRepository = WeplanLocationManager.getRepository()

    /**
     * The SIM manager under the name the SDK receiver uses: its sync() drops the cached opt-in status.
     */
    fun getSync(): SimManager = getSimManager()

    /**
     * The KPI sync alarm, fired by the hourly sync job and reset when the SDK work mode changes.
     */
    fun getSyncController(): SyncAlarmController = syncController.value

    /**
     * An alias of getSyncController, returning the same alarm controller.
     */
    val syncManager: SyncAlarmController get() = getSyncController()

    /**
     * Declared after the methods that read it. This is harmless because it is only read through
     * calls made after construction.
     */
    private val syncController = lazy { SyncAlarmController(context) }

    /**
     * The settings provider, whose settings and schedulers are the SDK's alarm sources.
     */
    fun g(): SettingsProvider = context.getStatsRepository()

    /**
     * The policy a kpi holder starts with until the sync manager sets its own.
     */
    val flagProvider: FlagProvider get() = context.getGateway().getDefaultPolicy()

    /**
     * The activity recognition manager, which keeps the current mobility status.
     */
    fun getMobilityRepository(): SessionManager = getSessionManager()

    /**
     * Stays null until getServer builds a client with valid credentials.
     */
    private var server: SdkClient? = null

    /**
     * Each private accessor returns the value of one lazy, typed as the interface its public
     * getter needs. The first call runs that lazy's block.
     */
    private fun getSpeedTestDataSource(): SdkConfigProvider {
        return speedLazy.value
    }

    private fun getSettingsRepository2(): EventReceiver {
        return cellStatsLazy.value
    }

    private fun getErrorHandlerInstance(): ErrorHandler {
        return errorHandlerLazy.value
    }

    private fun getTraceRouteDataSource(): TraceRouteExecutor {
        return scoreTypeLazy.value
    }

    private fun getVideoDataSource(): SpeedTestSource {
        return dataLazy.value
    }

    private fun getWebDataSource(): ThroughputReadable {
        return networkLazy.value
    }

    private fun getAdapterProviderInstance(): AdapterProvider {
        return tracerLazy.value
    }

    private fun getTraceRouteRepositoryLazy(): StatsSource {
        return obLazy.value
    }

    private fun getSdkInfoRepository(): EventLogger {
        return sdkInfoLazy.value
    }

    private fun getYoutubeWebController(): YoutubeWebController {
        return sdkSettingsLazy.value
    }

    private fun getRemoteConfigRepository(): RemoteConfigRepository {
        return remoteConfigLazy.value
    }

    private fun getObserverRepository(): ConnectivityReadable {
        return traceLazy.value
    }

    private fun getScoreRepositoryDefault(): DefaultStateProvider {
        return observerLazy.value
    }

    private fun getMobileProvider(): DefaultValueProvider2 {
        return mobileLazy.value
    }

    private fun getOperatorRepository(): PowerSaveDetector {
        return ptLazy.value
    }

    private fun getConnectionStatusReadableInstance(): ConnectionStatusReadable {
        return operatorLazy.value
    }

    private fun getScoreDataRepository(): PingInfoFactory {
        return scoreLazy.value
    }

    private fun getSensorSamplerInstance(): SensorSampler {
        return kcLazy.value
    }

    private fun getNetworkPolicyProviderInstance(): NetworkPolicyProvider {
        return scoreLazyDefault.value
    }

    private fun getTrafficRepository2(): StateProvider3 {
        return dataProbeLazy.value
    }

    private fun getSyncRepository(): DeviceStatusProvider {
        return syncLazy.value
    }

    /**
     * Returns the concrete wrapper type, which getLocationSettingsRepository then hands out as its
     * interface.
     */
    private fun getLocationWrapper(): WeplanLocationWrapper {
        return wgLazy.value
    }

    private fun getDataConnectivitySourceInstance(): DataConnectivitySource {
        return webLazy.value
    }

    private fun getListenableRepository(): Listenable {
        return youtubeLazy.value
    }

    private fun getSimManagerInstance(): SimManager {
        return cellInfoLazy.value
    }

    private fun getDefaultScoreRepository(): ScoreUpdater {
        return defaultScoreRepository.value
    }

    private fun getNetworkRepository(): SdkDatable {
        return sqlLazy.value
    }

    private fun getVectorRepository(): SubscriptionManager2 {
        return vectorLazy.value
    }

    private fun getPermissionRepository(): PermissionRepository {
        return permissionLazy.value
    }

    private fun getWifiStateRepository(): WifiScanRepository {
        return wifiStateLazy.value
    }

    private fun getProcessInfoInstance(): ProcessInfo {
        return dataUsageLazy.value
    }

    /**
     * Several lazy blocks and getServer call this, so the first of them to run creates the
     * preference data source.
     */
    private fun getDataCollector(): PreferenceStore {
        return ping.value
    }

    private fun getWifiRepository2(): SessionManager {
        return trafficLazy.value
    }

    private fun getUserAgentSourceInstance(): UserAgentSource {
        return configLazy.value
    }

    private fun getWifiDataRepositoryLazy(): ConnectionStateProvider {
        return wifiDataLazy.value
    }

    /**
     * The session controller comes from cellRepositoryLazy, whose block calls
     * getSimManagerInstance.
     */
    private fun getSessionControllerInstance(): SessionController {
        return cellRepositoryLazy.value
    }

    private fun getTriggerRepository(): EventCache {
        return triggerLazy.value
    }

    private fun getPingRepositoryDefault(): ConnectionSettings {
        return cellLazy.value
    }

    private fun getKpiUsageRepositoryInstance(): KpiUsageRepository {
        return videoLazy.value
    }

    /**
     * The credentials source is the config provider in wifiLazy. getServer reads credentials from
     * it each time no client is stored.
     */
    private fun getCredentialsValidatorInstance(): CredentialsValidator {
        return wifiLazy.value
    }
}
