/*
 * Holds one aggregated cell record as AggregatedData, with every stored value passed in through
 * the constructor. Members with no stored source return fixed values: unknown states, false, or
 * null. The two range members rebuild IntRanges from nullable bounds. WiFi-related answers depend
 * on whether wifiData is null.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate

class CellSdkEvent(
    override val subscriptionId: Int,
    override val sdkVersion: Int,
    override val sdkVersionName: String,
    override val connection: ConnectionType3,
    override val callStatus: CallState2,
    override val callType: CallType,
    override val creationDate: WeplanDate,
    override val aggregationDate: WeplanDate,
    override val granularityInMinutes: Int,
    override val cellEnvironment: CellSnapshot2,
    override val location: LocationReadable?,
    override val serviceState: CellStatus,
    override val wifiData: WifiInfo2?,
    override val simConnectionStatus: SimNetworkInfo,
    override val cellReconnectionCounter: Int,
    override val bytesIn: Long,
    override val bytesOut: Long,
    override val durationInMillis: Long,
    override val appHostLaunches: Int,
    override val appHostForegroundDurationInMillis: Long,
    override val idleStateLightDurationMillis: Long,
    override val idleStateDeepDurationMillis: Long,
    private val isDataSubscription: Boolean,
    private val cellDbmRangeStart: Int?,
    private val cellDbmRangeEnd: Int?,
    private val wifiRssiRangeStart: Int?,
    private val wifiRssiRangeEnd: Int?

) : AggregatedData {
    /**
     * Mutable, and starts as the empty value provider.
     */
    override var serializationPolicy: DefaultValueProvider = DefaultValueProvider.EmptyValueProvider.INSTANCE

    /**
     * A missing bound becomes an open end. For example, start null and end -90 give
     * Int.MIN_VALUE..-90, and both null give the full Int range.
     */
    override val cellDbmRange: IntRange
        get() = IntRange(
            cellDbmRangeStart ?: Int.MIN_VALUE,
            cellDbmRangeEnd ?: Int.MAX_VALUE
        )
    /**
     * Null whenever wifiData is null, even if range bounds were stored. Otherwise it uses the same
     * open-end rule as cellDbmRange.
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
     * The event date is the creation date (cell_timestamp), not the aggregation date.
     */
    override val date: WeplanDate get() = creationDate

    override val isLatestCoverageOnCell: Boolean
        get() = false

    override val processStatusInfo: NetworkState get() = NetworkState.UnknownNetworkState

    override val dataActivity: DataActivity get() = DataActivity.UNKNOWN

    override val mobility: DetectedActivityType get() = DetectedActivityType.UNKNOWN

    override val dataConnectivity: ConnectivityInfo get() = ConnectivityInfo.UnknownConnectivityInfo

    override val trigger: SdkEventType get() = SdkEventType.Unknown

    override val deviceSnapshot: NetworkInfo4 get() = NetworkInfo4.UnknownNetworkInfo

    override val limitedCellEnvironment: CellSnapshot2? get() = null

    override val screenState: ScreenState get() = ScreenState.UNKNOWN

    /**
     * True only when readWifiData found a non-empty SSID.
     */
    override fun isWifiEnabled(): Boolean = wifiData != null

    override fun isDataSubscription(): Boolean = isDataSubscription

}
