/*
 * Exposes one factory method per connectivity component and implements getKpiById by routing each
 * Event to the component that serves as its KpiController.
 */
package com.zalrobex.weplansdk

interface ConnectivityProvider: CellKpiProvider {

    fun videoCellDataSource(): VideoCellDataSource
    fun wifiScanSubscription(): WifiScanSubscription
    fun cellSourceManager(): CellSourceManager
    fun webDetectorProvider(): WebDetectorProvider
    fun locationGroupSubscriptionFactory(): LocationGroupSubscriptionFactory
    fun cellLocationSensor(): CellLocationSensor
    fun throughputSyncManager(): ThroughputSyncManager
    fun telephonyDetectorProvider(): TelephonyDetectorProvider
    fun pingSdkRepository(): PingSdkRepository
    fun cellTriggerSource(): CellTriggerSource
    fun phoneCallSubscriptionSource(): PhoneCallSubscriptionSource
    fun speedTestTaskCreator(): SpeedTestTaskCreator
    fun indoorSdkSubscriptionRepository(): IndoorSdkSubscriptionRepository

    override fun getKpiById(kpiMetadata: Event): KpiController? {
        // The when has no else branch, so it must cover every Event case, and adding an Event
        // subtype will not compile until a branch is added here. AnyEvent yields null; every other
        // case calls its factory method on each lookup, so whether the same instance comes back
        // depends on the implementing class.
        return when (kpiMetadata) {
            is Event.AnyEvent -> null
            Event.CellDataEvent -> cellTriggerSource()
            Event.GlobalThroughputEvent -> throughputSyncManager()
            Event.IndoorOutdoorEvent -> indoorSdkSubscriptionRepository()
            Event.LocationEvent -> locationGroupSubscriptionFactory()
            Event.LocationCellEvent -> cellLocationSensor()
            Event.PhoneEvent -> phoneCallSubscriptionSource()
            Event.PingEvent -> pingSdkRepository()
            Event.ScanWifiEvent -> wifiScanSubscription()
            Event.SpeedTestEvent -> speedTestTaskCreator()
            Event.TraceRouteEvent -> telephonyDetectorProvider()
            Event.VideoEvent -> videoCellDataSource()
            Event.WebEvent -> webDetectorProvider()
            Event.YoutubeEvent -> cellSourceManager()
        }
    }
}
