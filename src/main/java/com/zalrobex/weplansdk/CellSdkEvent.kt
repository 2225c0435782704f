package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate

/**
 * Event rebuilt from a stored row. Live-only state such as activity, mobility, connectivity,
 * trigger and screen always reports unknown.
 */
class CellSdkEvent(
    override val subscriptionId: Int,
    override val sdkVersion: Int,
    override val sdkVersionName: String,
    override val connection: ConnectionType3,
    override val callStatus: CallState,
    override val callType: CallType,
    override val creationDate: WeplanDate,
    override val aggregationDate: WeplanDate,
    override val granularityInMinutes: Int,
    override val cellEnvironment: CellSnapshot2,
    override val location: LocationReadable,
    override val serviceState: CellStatus,
    override val wifiData: WifiInfo?,
    override val simConnectionStatus: SimNetworkInfo,
    override val cellReconnectionCounter: Int,
    override val bytesIn: Long,
    override val bytesOut: Long,
    override val durationInMillis: Long,
    override val appHostLaunches: Int,
    override val appHostForegroundDurationInMillis: Long,
    override val idleStateLightDurationMillis: Long,
    override val idleStateDeepDurationMillis: Long,
    override val isDataSubscription: Boolean,
    private val cellDbmRangeStart: Int?,
    private val cellDbmRangeEnd: Int?,
    private val wifiRssiRangeStart: Int?,
    private val wifiRssiRangeEnd: Int?

) : AggregatedData {
    override var serializationPolicy: DefaultValueProvider = DefaultValueProvider.EmptyValueProvider

    /**
     * A null bound widens the range to the Int limit on that side. For example, start -110 and end
     * null give -110..Int.MAX_VALUE, and both null covers every Int.
     */
    override val cellDbmRange: IntRange
        get() = IntRange(
            cellDbmRangeStart ?: Int.MIN_VALUE,
            cellDbmRangeEnd ?: Int.MAX_VALUE
        )
    /**
     * Null whenever there is no Wi-Fi data, whatever bounds were stored. Otherwise it widens null
     * bounds the same way as cellDbmRange.
     */
    override val wifiRssiRange: IntRange?
        get() =
            wifiData?.let {
                IntRange(
                    wifiRssiRangeStart ?: Int.MIN_VALUE,
                    wifiRssiRangeEnd ?: Int.MAX_VALUE
                )
            }

    /**
     * Reports the creation date, not the aggregation date.
     */
    override fun getDate(): WeplanDate = creationDate

    override val isLatestCoverageOnCell: Boolean
        get() = false

    override fun getProcessStatusInfo(): NetworkState = NetworkState.UnknownNetworkState

    override fun getDataActivity(): DataActivity = DataActivity.UNKNOWN

    override fun getMobility(): DetectedActivityType = DetectedActivityType.UNKNOWN

    override fun getDataConnectivity(): ConnectivityInfo = ConnectivityInfo.UnknownConnectivityInfo

    override fun getTrigger(): SdkEventType = SdkEventType.Unknown

    override fun getDeviceSnapshot(): NetworkInfo4 = NetworkInfo4.UnknownNetworkInfo

    override fun getLimitedCellEnvironment(): CellSnapshot? = null

    override fun getScreenState(): ScreenState = ScreenState.UNKNOWN

    /**
     * True only when Wi-Fi data exists, which readWifiData sets only for a non-empty SSID.
     */
    override val isWifiEnabled: Boolean
        get() = wifiData != null

}
