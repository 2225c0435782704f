package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.permissions.PermissionRepository

/**
 * The repositories, providers, calendar and cache that SDK components read through one access
 * point. Its location, ping, trace-route and YouTube repositories are other types than
 * RepositoryProvider2's properties of the same names, so it does not extend that interface.
 */
interface RepositoryProvider3 {
    val kpiUsageRepository: KpiUsageRepository
    val stateProvider: StateProvider2
    val eventReceiver: EventReceiver
    val adapterProvider: AdapterProvider

    /**
     * The SIM subscription is optional; defaultCoverageRepository below serves callers that pass
     * none.
     */
    fun getCoverageRepository(simSlot: SimSubscription? = null): CoverageRepository3

    val defaultCoverageRepository: CoverageRepository3

    val subscriptionInfoRepository: SubscriptionInfoRepository
    val subscriptionRepository: SubscriptionRepository2
    val deviceInfoRepository: DeviceCpuRepository
    val connectivityRepository: ConnectivityRepository
    val repositoryCache: RepositoryCache
    val scoreRepository: ScoreRepository
    val server: ServerInfo
    val traceRouteRepository: TraceRouteRepository2
    val wifiDataRepository: WifiDataRepository2
    val youtubeRepository: YoutubeRepository2
    val locationRepository: LocationSettingsRepository
    val eventRepository: EventRepository
    val cellRepository: CellRepository2
    val errorRepository: ErrorRepository
    val listenable: Listenable
    val internalCalendar: InternalCalendar2
    val sessionRepository: SessionRepository
    val preferenceRepository: PreferenceRepository2
    val credentialsRepository: CredentialsRepository
    val remoteConfigRepository: RemoteConfigRepository
    val pingRepository: PingRepository
    val permissionRepository: PermissionRepository
    val wifiScanRepository: WifiScanRepository
}
