package com.zalrobex.weplansdk

/**
 * Supplies one stats repository per event kind.
 */
interface RepositoryProvider2 {
    val phoneRepository: DefaultStateProvider
    val locationRepository: DataConnectivitySource
    val indoorOutdoorRepository: DefaultValueProvider2
    val locationCellRepository: StateProvider3
    val cellDataRepository: SdkDatable
    val globalThroughputRepository: StatsSource
    val pingRepository: ConnectionSettings
    val scanWifiRepository: ConnectionStatusReadable
    val speedTestRepository: SdkConfigProvider
    val traceRouteRepository: ConnectivityReadable
    val videoRepository: SpeedTestSource
    val webRepository: ThroughputReadable
    val youtubeRepository: NetworkPolicyProvider

    /**
     * The location group KPI's repository, the one getRepositoryFor gives for Event.LocationEvent.
     */
    fun getLocationGroupRepository(): LocationGroupRepository = locationRepository

    /**
     * The when has no else branch, so a new Event subtype must get a branch here before this
     * compiles.
     */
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
