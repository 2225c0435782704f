/*
 * Describes one dated, optionally located snapshot of a device's telephony and connectivity state,
 * covering call, service, data, cell, Wi-Fi, screen, mobility and network conditions. cellSdk is
 * derived from the primary cell of the cell environment, and being georeferenced depends only on
 * the location.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface TelephonySnapshot: GeoDateEvent {
    val connection: ConnectionType3
    val callStatus: CallState2
    val callType: CallType
    val serviceState: CellStatus
    val dataActivity: DataActivity
    val dataConnectivity: ConnectivityInfo
    val cellEnvironment: CellSnapshot2?
    val mobility: DetectedActivityType
    val screenState: ScreenState
    val processStatusInfo: NetworkState
    val wifiData: WifiInfo2?
    val cellSdk: Cell?
        get() = cellEnvironment?.getPrimaryCell()

    fun isWifiEnabled(): Boolean
    fun isDataSubscription(): Boolean

    val location: LocationReadable?
    val deviceSnapshot: NetworkInfo4

    /**
     * Requires a location that reports itself valid; a null location gives false.
     */
    override fun isGeoReferenced(): Boolean = location?.isValid() ?: false

    /**
     * Placeholder snapshot in which every field holds its unknown, none or null value. cellSdk
     * keeps the interface default, which is null here because cellEnvironment is null. The date is
     * re-read on each access, so two reads can differ.
     */
    object UnknownTelephonySnapshot: TelephonySnapshot {
        override val connection: ConnectionType3 = ConnectionType3.UNKNOWN
        override val callStatus: CallState2 = CallState2.Unknown
        override val callType: CallType = CallType.None
        override val serviceState: CellStatus = CellStatus.UnknownCellStatus
        override val dataActivity: DataActivity = DataActivity.UNKNOWN
        override val cellEnvironment: CellSnapshot2? = null
        override val mobility: DetectedActivityType = DetectedActivityType.UNKNOWN
        override val screenState: ScreenState = ScreenState.UNKNOWN
        override val processStatusInfo: NetworkState = NetworkState.UnknownNetworkState
        override val wifiData: WifiInfo2? = null
        override val location: LocationReadable? = null
        override val deviceSnapshot: NetworkInfo4 = NetworkInfo4.UnknownNetworkInfo
        override val dataConnectivity: ConnectivityInfo = ConnectivityInfo.UnknownConnectivityInfo
        override val simConnectionStatus: SimNetworkInfo = SimNetworkInfo.UnknownSimNetwork
        override val date: WeplanDate get() = WeplanDateUtils.now()
        override fun isWifiEnabled(): Boolean = false
        override fun isDataSubscription(): Boolean = false
    }
}
