/*
 * Declares the set of repositories, one per kind of stats event, and picks the one for a given
 * Event. Four of them are exposed as getter functions and reached through the private extension
 * properties above; the rest are properties. getRepositoryFor is the single place that maps Event
 * values to repositories, and every result is used as a StatsRepository.
 */
package com.zalrobex.weplansdk

/*
 * The ping, speed-test, video and web repositories are getters of the names HostRepositoryProvider
 * gives them, so RepositoryProvider's one getter serves both interfaces; these name them as
 * properties for getRepositoryFor.
 */
private val RepositoryProvider2.pingRepository: ConnectionSettings get() = getPingRepository()
private val RepositoryProvider2.speedTestRepository: SdkConfigProvider get() = getSpeedTestRepository()
private val RepositoryProvider2.videoRepository: SpeedTestSource get() = getVideoRepository()
private val RepositoryProvider2.webRepository: ThroughputReadable get() = getWebRepository()

interface RepositoryProvider2 {
    val phoneRepository: DefaultStateProvider
    val locationRepository: DataConnectivitySource
    val indoorOutdoorRepository: DefaultValueProvider2
    val locationCellRepository: StateProvider3
    val cellDataRepository: SdkDatable
    val globalThroughputRepository: StatsSource
    fun getPingRepository(): ConnectionSettings
    val scanWifiRepository: ConnectionStatusReadable
    fun getSpeedTestRepository(): SdkConfigProvider
    val traceRouteRepository: ConnectivityReadable
    fun getVideoRepository(): SpeedTestSource
    fun getWebRepository(): ThroughputReadable
    val youtubeRepository: NetworkPolicyProvider

    /**
     * The location group KPI's repository, the one getRepositoryFor gives for Event.LocationEvent.
     */
    fun getLocationGroupRepository(): LocationGroupRepository = locationRepository

    // The when has no else branch, so it must cover every Event case, and a new case without a
    // branch fails to compile. Each fixed event returns whatever its property or getter yields.
    // Any AnyEvent gets a fresh GenericEventRepository on every call, so those calls share no
    // repository instance.
    fun getRepositoryFor(kpiMetadata: Event): StatsRepository {
        return when (kpiMetadata) {
            Event.PhoneEvent -> phoneRepository
            Event.LocationEvent -> locationRepository
            Event.IndoorOutdoorEvent -> indoorOutdoorRepository
            Event.LocationCellEvent -> locationCellRepository
            Event.CellDataEvent -> cellDataRepository
            Event.GlobalThroughputEvent -> globalThroughputRepository
            Event.PingEvent -> pingRepository
            Event.ScanWifiEvent -> scanWifiRepository
            Event.SpeedTestEvent -> speedTestRepository
            Event.TraceRouteEvent -> traceRouteRepository
            Event.VideoEvent -> videoRepository
            Event.WebEvent -> webRepository
            Event.YoutubeEvent -> youtubeRepository
            is Event.AnyEvent -> EventRepository.GenericEventRepository()
        }
    }

}
