/*
 * Combines an event trigger and status with separately supplied traffic counters and cell
 * environment into one snapshot that implements all three interfaces. Apart from the two
 * constructor properties, each member answers by reading the matching supplied object: the two
 * byte counts come from trafficUsage and everything else comes from dimensions. The snapshot
 * stores no copies, so every read returns whatever those objects report at that moment.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate

/**
 * trafficUsage and dimensions stay private and are reachable only through the forwarding members
 * below.
 */
class DataSnapshot(
    override val trigger: SdkEventType,
    override val locationProcessStatus: VoiceCallState,
    private val trafficUsage: TrafficCounters,
    private val dimensions: CellEnvironment
) : NetworkSnapshot, TrafficCounters, CellEnvironment {

    override val bytesIn: Long
        get() = trafficUsage.bytesIn

    override val bytesOut: Long
        get() = trafficUsage.bytesOut

    override val callStatus: CallState2
        get() = dimensions.callStatus

    override val callType: CallType
        get() = dimensions.callType

    /**
     * Unlike limitedCellEnvironment, this never returns null, because a null from dimensions is
     * replaced by CellSnapshot2.EmptyCellSnapshot.
     */
    override val cellEnvironment: CellSnapshot2
        get() = dimensions.cellEnvironment ?: CellSnapshot2.EmptyCellSnapshot

    override val cellSdk: Cell?
        get() = dimensions.cellSdk

    override val connection: ConnectionType3
        get() = dimensions.connection

    override val dataActivity: DataActivity
        get() = dimensions.dataActivity

    override val dataConnectivity: ConnectivityInfo
        get() = dimensions.dataConnectivity

    override val date: WeplanDate
        get() = dimensions.date

    override val deviceSnapshot: NetworkInfo4
        get() = dimensions.deviceSnapshot

    /**
     * This one stays nullable, so a missing limited environment passes through as null.
     */
    override val limitedCellEnvironment: CellSnapshot2?
        get() = dimensions.limitedCellEnvironment

    override val location: LocationReadable?
        get() = dimensions.location

    override val mobility: DetectedActivityType
        get() = dimensions.mobility

    override val processStatusInfo: NetworkState
        get() = dimensions.processStatusInfo

    override val screenState: ScreenState
        get() = dimensions.screenState

    override val serviceState: CellStatus
        get() = dimensions.serviceState

    override val simConnectionStatus: SimNetworkInfo
        get() = dimensions.simConnectionStatus

    override val wifiData: WifiInfo2?
        get() = dimensions.wifiData

    override fun isDataSubscription(): Boolean
        = dimensions.isDataSubscription()

    override fun isWifiEnabled(): Boolean
        = dimensions.isWifiEnabled()

    override fun isGeoReferenced(): Boolean
        = dimensions.isGeoReferenced()

    override val isLatestCoverageOnCell: Boolean
        get() = dimensions.isLatestCoverageOnCell
}
