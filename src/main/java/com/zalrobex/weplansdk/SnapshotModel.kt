/*
 * Holds one migrated snapshot as a CellDataProvider: most values come straight from the
 * constructor, the rest are constants, and the nullable primary cell is wrapped into a minimal
 * cell environment.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate

internal class SnapshotModel(override val sdkVersion: Int,
                            override val sdkVersionName: String,
                            override val location: LocationReadable,
                            override val geohash: String,
                            override val isRealTimeCellIdentity: Boolean,
                            override val latestCarrierCell: Cell?,
                            override val currentSecondaryCells: List<NeighbourCell>,
                            private val primaryCell: Cell?,
                            override val wifiData: WifiInfo2?,
                            override val connection: ConnectionType3,
                            override val processStatusInfo: NetworkState,
                            override val dataConnectivity: ConnectivityInfo,
                            override val deviceSnapshot: NetworkInfo4,
                            override val serviceState: CellStatus,
                            override val screenState: ScreenState,
                            override val mobility: DetectedActivityType,
                            override val callStatus: CallState2,
                            override val date: WeplanDate,
                            override val simConnectionStatus: SimNetworkInfo) : CellDataProvider {

    /**
     * Not stored in the migrated rows, so these members are constants: subscription 0, unknown
     * data activity, no call type and an unknown trigger.
     */
    override val subscriptionId: Int = 0
    override val dataActivity: DataActivity = DataActivity.UNKNOWN
    override val callType: CallType = CallType.None
    /**
     * The only mutable member; it starts as the empty value provider and callers may replace it.
     */
    override var serializationPolicy: DefaultValueProvider = DefaultValueProvider.EmptyValueProvider.INSTANCE
    override val trigger: SdkEventType = SdkEventType.Unknown
    override fun isDataSubscription(): Boolean = true //TODO: check

    /**
     * Built once at construction; a null primaryCell gives a null environment, otherwise one whose
     * primary cell is it, with no fallback and empty neighbour and secondary lists even when
     * currentSecondaryCells is non-empty.
     */
    override val cellEnvironment: CellSnapshot2? = primaryCell?.let {
        object: CellSnapshot2 {
            override fun getPrimaryCell(): Cell = it
            override fun getPrimaryFallbackCell(): Cell? = null
            override fun getNeighbourCellList(): List<Cell> = emptyList()
            override fun getSecondaryCellList(): List<Cell> = emptyList()
        }
    }

    /**
     * Wifi counts as enabled exactly when wifi data was stored.
     */
    override fun isWifiEnabled(): Boolean = wifiData != null
}
