package com.zalrobex.weplansdk

/**
 * Supplies one stats repository per event kind.
 */
internal interface RepositoryProvider2 {
    val phoneRepository: PhoneRepository
    val locationRepository: LocationRepository
    val indoorOutdoorRepository: IndoorOutdoorRepository
    val locationCellRepository: LocationCellRepository
    val cellDataRepository: CellDataRepository
    val globalThroughputRepository: GlobalThroughputRepository
    val pingRepository: PingRepository
    val scanWifiRepository: ScanWifiRepository
    val speedTestRepository: SpeedTestRepository
    val traceRouteRepository: TraceRouteRepository
    val videoRepository: VideoRepository
    val webRepository: WebRepository
    val youtubeRepository: YoutubeRepository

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
