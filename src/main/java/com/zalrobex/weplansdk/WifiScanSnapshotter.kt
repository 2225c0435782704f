/*
 * Turns Wi-Fi scan events into snapshots and hands them to registered listeners, at most once per
 * configured interval. onEvent passes an event on only when it is a WifiScanSource, the
 * subscription is the data one, and the interval since the last sent snapshot has passed.
 * handleScan then builds a ScanSnapshot that joins the scan list with the current Wi-Fi
 * connection, the last location, the mobility status and the SIM connection status. It records the
 * snapshot's date and notifies each listener. The detectors are fetched lazily on first use.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

internal class WifiScanSnapshotter(
    private val sdkSubscription: SimSubscription2,
    eventDetectorProvider: EventDataProvider,
    private val wifiDataRepository: ConnectionStateProvider,
    private val remoteConfigRepository: RemoteConfigRepository,
): TriggerSource2 {

    private val scanThrottle = KpiSettingsReader(Event.ScanWifiEvent, remoteConfigRepository)

    private var state: SdkEventType = SdkEventType.Unknown
    private var lastScanDate: WeplanDate = WeplanDate(0)

    private val scanEventDetector by lazy {
        eventDetectorProvider.getScanWifiEventDetector()
    }

    private val dataEventDetector by lazy {
        eventDetectorProvider.getLocationEventDetector()
    }

    private val wifiStatusProvider by lazy {
        eventDetectorProvider.getMobilityStatusEventDetector()
    }

    private val phoneStatusProvider by lazy {
        eventDetectorProvider.getSimConnectionStatusEventDetector()
    }

    private val snapshotListeners: MutableList<TriggerSource2.Listener> = mutableListOf()

    /**
     * Read again on every check, so a remote config change applies to the next event; a null
     * setting falls back to DefaultCacheConfig.
     */
    val scanConfig: CacheConfig
        get() = scanThrottle.getKpiSetting() ?: CacheConfig.DefaultCacheConfig

    private val dataStatus: StatusSource<LocationEvent>
        get() = dataEventDetector

    private fun getPhoneStatus(): ResultRequester = phoneStatusProvider

    private fun isScanAllowed(): Boolean {
        // Example: with a 60000 ms interval and a last snapshot at 10:00:00, scans are accepted
        // again only once the clock is past 10:01:00.
        return sdkSubscription.isDataSubscription() && lastScanDate
            .plusMillis(scanConfig.intervalMillis.toInt())
            .isBeforeNow
    }

    override fun addListener(snapshotListener: TriggerSource2.Listener) {
        // A listener already in the list (by equals) is not added again, so it is notified once
        // per snapshot.
        if (snapshotListeners.contains(snapshotListener).not()) {
            snapshotListeners.add(snapshotListener)
        }
    }

    private fun buildSnapshot(list: List<ScanWifiData>): CellSnapshot6? {
        // An empty scan returns null, so lastScanDate stays put and the next scan is still
        // allowed.
        if (list.isEmpty()) return null

        val date = WeplanDateUtils.now()
        val current = wifiDataRepository.getCurrent()
        val location = dataStatus.getData()?.location
        val mobilityStatus = getWifiStatusProvider().getData() ?: DetectedActivityType.UNKNOWN
        // A null result from the SIM status detector falls back to UnknownSimNetwork.
        val simConnectionStatus = (getPhoneStatus().getResult(sdkSubscription) as LocationTrafficSource?) ?: SimNetworkInfo.UnknownSimNetwork

        return ScanSnapshot(
            date = date,
            wifiData = current,
            scanWifiDataList = list,
            location = location,
            mobilityStatus = mobilityStatus,
            simConnectionStatus = simConnectionStatus
        ).also {
            Logger.tag("ScanWifiSnapshot").info(
                it.toLogString()
            )
        }
    }

    @JvmName("wifiStatusProviderValue")
    private fun getWifiStatusProvider(): EventSource<DetectedActivityType> {
        return wifiStatusProvider
    }

    override fun addTrigger(eventType: SdkEventType) {
        state = eventType
    }

    override fun onEvent(event: Any?) {
        if (isScanAllowed() && event is WifiScanSource) {
            handleScan(event)
        }
    }

    private fun handleScan(wifiScanSource: WifiScanSource) {
        buildSnapshot(wifiScanSource.getScanWifiList())?.let {
            // The throttle restarts from the snapshot's own build time, and only when a snapshot
            // was actually sent.
            lastScanDate = it.date
            notifyListeners(it)
        }
    }

    private fun notifyListeners(snapshot: CellSnapshot6) {
        snapshotListeners.forEach {
            it.onEventChanged(snapshot, sdkSubscription)
        }
    }

    class ScanSnapshot(override val date: WeplanDate,
                       override val wifiData: WifiInfo2?,
                       private val scanWifiDataList: List<ScanWifiData>,
                       override val location: LocationReadable?,
                       override val mobilityStatus: DetectedActivityType,
                       override val simConnectionStatus: SimNetworkInfo
    ): CellSnapshot6 {

        override val scanWifiList: List<ScanWifiData> get() = scanWifiDataList

        override val totalWifiCount: Int get() = scanWifiDataList.size
    }

}
