/*
 * Gives SDK components one access point to the host's repositories, readers and controllers,
 * covering data stores, SIM and cell state, network probes, error reporting and permissions.
 * Implementations decide how each object is built.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.permissions.PermissionRepository

/**
 * The host repositories that RepositoryProvider serves, one getter each.
 */
interface HostRepositoryProvider {
    fun getDefaultValueProvider(): DefaultValueProvider2
    fun getStateProvider(): DefaultStateProvider
    fun getSimManager(): SimManager
    /**
     * The SIM subscription is optional and defaults to null, so callers can ask without one;
     * getCellEnvironment returns the same type with no parameter at all.
     */
    fun getCellEnvironmentProvider(sim: SimSubscription? = null): CellEnvironmentProvider
    fun getCellEnvironment(): CellEnvironmentProvider
    fun getKpiUsageRepository(): KpiUsageRepository
    fun getStateProvider2(): StateProvider2
    fun getPowerSaverRepository(): PowerSaveDetector
    fun getEventReceiver(): EventReceiver
    fun getAdapterProvider(): AdapterProvider
    fun getStatsSource(): StatsSource
    fun getPreferenceStore(): PreferenceStore
    fun getSensorSampler(): SensorSampler
    /**
     * The cell data repository, whose records aggregate() dates by rounding a reading down to its
     * granularity.
     */
    fun getSdkDatable(): SdkDatable
    fun getSubscriptionManager2(): SubscriptionManager2
    fun getDeviceStatusProvider(): DeviceStatusProvider
    fun getSessionController(): SessionController
    fun getPingRepository(): ConnectionSettings
    fun getScoreRepository(): ScoreUpdater
    fun getServer(): SdkClient
    fun getSpeedTestRepository(): SdkConfigProvider
    fun getTraceRouteRepository(): TraceRouteExecutor
    fun getVideoRepository(): SpeedTestSource
    fun getWebRepository(): ThroughputReadable
    fun getWifiDataRepository(): ConnectionStateProvider
    fun getYoutubeRepository(): YoutubeWebController
    fun getLocationSettingsRepository(): LocationSettingsRepository
    fun getConnectivityReadable(): ConnectivityReadable
    fun getNetworkPolicyProvider(): NetworkPolicyProvider
    fun getEventLogger(): EventLogger
    fun getDataConnectivitySource(): DataConnectivitySource
    fun getErrorHandler(): ErrorHandler
    fun getListenable(): Listenable
    fun getProcessInfo(): ProcessInfo
    /**
     * The location-cell repository type that LocationCellRepositoryFactory builds as a
     * RecentCellChecker; its canHandle check decides whether a location-cell snapshot is saved.
     */
    fun getStateProvider3(): StateProvider3
    fun getUserAgentSource(): UserAgentSource
    fun getSessionManager(): SessionManager
    fun getEventCache(): EventCache
    fun getCredentialsValidator(): CredentialsValidator
    fun getRemoteConfig(): RemoteConfigRepository
    fun getPingInfoFactory(): PingInfoFactory
    fun getConnectionStatusReadable(): ConnectionStatusReadable
    fun getPermissions(): PermissionRepository
    fun getWifiScanRepository(): WifiScanRepository
}
