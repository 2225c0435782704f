/*
 * Builds indoor/outdoor snapshots for one SIM subscription and passes a builder for each one to
 * emitSnapshot. onEvent routes the incoming data. A mobility status or an SdkEvent2.EmptyEventD
 * takes a snapshot at once. A Wi-Fi scan takes one only when banTime has passed since the last
 * Wi-Fi save. A screen state only stamps the time of the last ACTIVE or INACTIVE change, and those
 * stamps are read later to give the elapsed times in each snapshot's ScreenUsageInfo.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData

import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.sdk.core.extension.asNeighbours
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import java.util.Collections

class IndoorDetector(
    private val sdkSubscription: SimSubscription2,
    telephonyRepository: CellEnvironmentProvider,
    repositoryProvider: RepositoryProvider,
    eventDetectorProvider: EventDataProvider
): SnapshotManager(
    kpiMetadata = Event.IndoorOutdoorEvent,
    sdkSubscription = sdkSubscription,
    repositoryProvider = repositoryProvider,
    eventDetectorProvider = eventDetectorProvider,
    telephonyRepository = telephonyRepository
) {

    // Sensors
    private val connectivityProvider by lazy { eventDetectorProvider.getMobilityStatusEventDetector() }
    /**
     * Each detector is fetched on first use, so constructing the detector does not touch the
     * providers.
     */
    private val networkProvider by lazy { eventDetectorProvider.getScanWifiEventDetector() }
    private val dataProvider by lazy { eventDetectorProvider.getRingerModeDetector() }
    private val screenProvider by lazy { eventDetectorProvider.getConnectionEventDetector() }
    private val cellProvider by lazy { eventDetectorProvider.getBatteryDetector() }
    private val batteryProvider by lazy { eventDetectorProvider.getScreenStateDetector()}
    private val deviceProvider by lazy { eventDetectorProvider.getMultiSimNetworkDetector() }
    private val wifiScanner by lazy { repositoryProvider.getSensorSampler() }

    /**
     * The indoor KPI's settings from the remote config: the sensors it samples and the period of
     * its records (IndoorKpiSettingsSerializer's SdkInfo2).
     */
    override val kpiValue: SdkInfo2 get() = super.kpiValue as SdkInfo2

    // Screen
    private var lastActiveDate: WeplanDate? = null
    /**
     * Both stamps stay null until the first matching screen event, and until then the snapshot
     * reports null elapsed time for that state.
     */
    private var lastInactiveDate: WeplanDate? = null

    // Save
    private var lastSaveDate: WeplanDate = WeplanDateUtils.now()

    /**
     * Each member of TriggerSnapshot not overridden here is delegated to eventualData, which is
     * the value emitSnapshot hands to the builder.
     */
    class IndoorSnapshot(
        override val ringerMode: RingerMode,
        override val connection: ConnectionType3,
        override val network: NetworkInfo2,
        override val batteryInfo: BatteryInfo,
        private val mobilityStatus: DetectedActivityType,
        override val scanWifiList: List<*>,
        private val sensorInfoList: List<*>,
        override val screenUsageInfo: ScreenUsageInfo,
        private val eventualData: TriggerSnapshot
    ): DeviceSnapshot, TriggerSnapshot by eventualData {

        override val mobility: DetectedActivityType
            get() = mobilityStatus

        override val currentSensorStatus: List<*>
            get() = sensorInfoList

        // Recomputed on every read; a null environment or a null list gives an empty list.
        override val neighbouringCells: List<NeighbourCell>
            get() = cellEnvironment?.getNeighbourCellList()?.asNeighbours() ?: emptyList()

        override val screenState: ScreenState
            get() = screenUsageInfo.getScreenState()

    }

    /**
     * Used when the Wi-Fi detector has no data, so the snapshot carries an empty scan list.
     */
    object EmptyWifiScanProvider: WifiScanSource {
        override fun getScanWifiList(): List<ScanWifiData> = Collections.emptyList()
    }

    /**
     * The defaults are evaluated on each call, so a caller that passes one argument gets the
     * current detector value for the other.
     */
    private fun collectSnapshot(
        mobilityStatus: DetectedActivityType = connectivityProvider.getData() ?: DetectedActivityType.UNKNOWN,
        wifiScanSource: WifiScanSource = networkProvider.getData() ?: EmptyWifiScanProvider
    ) {

        // Read before emitSnapshot, while the remaining readings are taken inside the builder.
        val sensorInfoList = wifiScanner.getSamples(kpiValue.sdkIdentity)

        emitSnapshot { eventualData ->
            val ringerMode = dataProvider.getData() ?: RingerMode.Unknown
            // A null result falls back to NETWORK_TYPE_UNKNOWN, while a non-null result of another
            // type throws ClassCastException.
            val network = (deviceProvider.getResult(sdkSubscription) as NetworkProvider?)?.network ?: NetworkInfo2.NETWORK_TYPE_UNKNOWN
            val screenUsageInfo = createScreenUsageInfo()
            // This value fills the snapshot's connection field.
            val screenState = screenProvider.getData() ?: ConnectionType3.UNKNOWN
            val batteryState = cellProvider.getCurrentData() ?: BatteryInfo.UnknownBatteryInfo

            // The unnamed arguments are positional and must keep the constructor's order: mobility
            // status, scan list, sensor list, then screen info.
            IndoorSnapshot(
                ringerMode = ringerMode,
                connection = screenState,
                network = network,
                batteryInfo = batteryState,
                mobilityStatus,
                wifiScanSource.scanWifiList,
                sensorInfoList,
                screenUsageInfo,
                eventualData = eventualData
            )
        }
    }

    /**
     * Throttles Wi-Fi-triggered snapshots. With a banTime of 60000 ms and a last save at time t, a
     * scan at t+30 s is logged and dropped, while one at t+61 s is saved. lastSaveDate starts at
     * construction, so the first Wi-Fi save also waits banTime.
     */
    private fun saveIndoorIfAllowed(wifiScanSource: WifiScanSource) {

        val banTime = kpiValue.sdkState.banTime

        if (lastSaveDate.plusMillis(banTime.toInt()).isBeforeNow()) {

            // This is the only place the stamp moves, so dropped scans do not extend the wait, and
            // mobility or empty-event snapshots never reset it.
            lastSaveDate = WeplanDateUtils.now()
            collectSnapshot(wifiScanSource = wifiScanSource)
        } else {
            Logger.info("Not saving indoor due to banTime limit")
        }
    }

    /**
     * Data of any other type, including null, is ignored. A Wi-Fi event passes its own scan
     * through, so the detector is not re-read for that snapshot.
     */
    override fun onEvent(data: Any?) {
        when (data) {
            is DetectedActivityType -> collectSnapshot(mobilityStatus = data)
            is WifiScanSource -> saveIndoorIfAllowed(wifiScanSource = data)
            is ScreenState -> updateScreenState(data)
            is SdkEvent2.EmptyEventD -> collectSnapshot()
        }
    }

    /**
     * A newer ACTIVE or INACTIVE event overwrites the older stamp, so elapsed time counts from the
     * latest one; UNKNOWN leaves both stamps unchanged.
     */
    private fun updateScreenState(screenState: ScreenState) {
        when (screenState) {
            ScreenState.ACTIVE -> {
                lastActiveDate = WeplanDateUtils.now()
            }
            ScreenState.INACTIVE -> {
                lastInactiveDate = WeplanDateUtils.now()
            }
            ScreenState.UNKNOWN -> {
            }
        }
    }

    /**
     * Every value is fixed when the object is built, so the snapshot keeps the state and elapsed
     * times of that moment. For example, if the screen went ACTIVE 5000 ms earlier and never
     * INACTIVE, screenOnTime is 5000 and screenOffTime is null.
     */
    private fun createScreenUsageInfo(): ScreenUsageInfo =
        object : ScreenUsageInfo {
            private val screenState: ScreenState =
                (batteryProvider.getData() ?: ScreenState.UNKNOWN)

            override fun getScreenState(): ScreenState = screenState

            private val elapsedOn: Long? =
                if (lastActiveDate != null) WeplanDateUtils.nowMillis() - lastActiveDate!!.millis else null

            private val elapsedOff: Long? =
                if (lastInactiveDate != null) WeplanDateUtils.nowMillis() - lastInactiveDate!!.millis else null

            override fun screenOnTime(): Long? = elapsedOn

            override fun screenOffTime(): Long? = elapsedOff

            // For example, ACTIVE with elapsedOn 5000 and no off stamp gives "ScreenState: ACTIVE,
            // elapsedOn: 5000".
            override fun toString(): String{
                val elapsedOnStr = elapsedOn?.let { ", elapsedOn: $elapsedOn" } ?: ""
                val elapsedOffStr = elapsedOff?.let { ", elapsedOff: $elapsedOff" } ?: ""

                return "ScreenState: ${screenState.name}${elapsedOnStr}${elapsedOffStr}"
            }
        }
}
