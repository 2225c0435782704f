package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.weplansdk.CallState2
import com.zalrobex.weplansdk.CallType
import com.zalrobex.weplansdk.CellSnapshot2
import com.zalrobex.weplansdk.CellStatus
import com.zalrobex.weplansdk.ConnectionType3
import com.zalrobex.weplansdk.ConnectivityInfo
import com.zalrobex.weplansdk.DataActivity
import com.zalrobex.weplansdk.DefaultValueProvider
import com.zalrobex.weplansdk.DetectedActivityType
import com.zalrobex.weplansdk.NetworkInfo4
import com.zalrobex.weplansdk.NetworkState
import com.zalrobex.weplansdk.ScreenState
import com.zalrobex.weplansdk.SdkEventType
import com.zalrobex.weplansdk.TriggerSnapshot
import com.zalrobex.weplansdk.WifiInfo2
import com.j256.ormlite.field.DatabaseField

/**
 * Base for event rows: snapshot fields are columns, enums stored as int codes or labels, and
 * composite values as JSON strings read back through fromJson on each getter call.
 */
abstract class EventSyncableEntity<T : TriggerSnapshot> :
    SyncableEntity<T>(),
    TriggerSnapshot {

    object Field {
        const val LOCATION = "location"
        const val CELL = "cell"
        const val CELL_FALLBACK = "cell_fallback"
        const val SECONDARY_CELLS = "secondary_cell_list"
        const val NEIGHBOURING_CELLS = "neighbouring_cell_list"
        const val CONNECTION = "connection"
        const val WIFI = "wifi"
        const val WIFI_ENABLED = "wifiEnabled"
        const val DATA_CONNECTIVITY = "data_connectivity"
        const val DEVICE = "device"
        const val SERVICE_STATE = "service_state"
        const val PROCESS_INFO = "process_info"
        const val SCREEN = "screen"
        const val MOBILITY = "mobility"
        const val CALL_STATUS = "call_status"
        const val CALL_TYPE = "call_type"
        const val TRIGGER = "trigger"
        const val DATA_SUBSCRIPTION = "data_subscription"
        const val DATA_ACTIVITY = "data_activity"
    }

    @DatabaseField(columnName = Field.LOCATION)
    private var location: String? = null

    @DatabaseField(columnName = Field.CELL)
    private var cell: String? = null

    @DatabaseField(columnName = Field.CELL_FALLBACK)
    private var cellFallback: String? = null

    @DatabaseField(columnName = Field.SECONDARY_CELLS)
    private var secondaryCells: String? = null

    @DatabaseField(columnName = Field.NEIGHBOURING_CELLS)
    private var neighbouringCells: String? = null

    @DatabaseField(columnName = Field.CONNECTION)
    private var connection: Int = ConnectionType3.UNKNOWN.code

    @DatabaseField(columnName = Field.WIFI)
    private var wifi: String? = null

    /**
     * Runs at construction while wifi is still null, so a new entity starts false; setCommonInfo
     * overwrites it from the source.
     */
    @DatabaseField(columnName = Field.WIFI_ENABLED)
    private var isWifiAvailable: Boolean = wifi != null

    @DatabaseField(columnName = Field.DATA_CONNECTIVITY)
    private var dataConnectivity: String? = null

    @DatabaseField(columnName = Field.DEVICE)
    private var device: String? = null

    @DatabaseField(columnName = Field.SERVICE_STATE)
    private var serviceState: String? = null

    @DatabaseField(columnName = Field.PROCESS_INFO)
    private var processStatusInfo: String? = null

    @DatabaseField(columnName = Field.SCREEN)
    private var screenState: Int = ScreenState.UNKNOWN.code

    @DatabaseField(columnName = Field.MOBILITY)
    private var mobilityStatus: Int = DetectedActivityType.UNKNOWN.code

    @DatabaseField(columnName = Field.CALL_STATUS)
    private var callStatus: Int = CallState2.Unknown.code

    @DatabaseField(columnName = Field.CALL_TYPE)
    private var callType: Int = CallType.None.code

    /**
     * Stored as the event type's label, not a numeric code; getTrigger maps it back with
     * fromLabel.
     */
    @DatabaseField(columnName = Field.TRIGGER)
    private var trigger: String = SdkEventType.Unknown.label

    /**
     * New entities default to true until setCommonInfo copies the source's value.
     */
    @DatabaseField(columnName = Field.DATA_SUBSCRIPTION)
    private var dataSubscription: Boolean = true

    @DatabaseField(columnName = Field.DATA_ACTIVITY)
    private var dataActivity: Int = DataActivity.UNKNOWN.code

    /**
     * Not a database column, so rows loaded from the database hold EmptyValueProvider until
     * setSerializationPolicy is called.
     */
    private var serializationPolicy: DefaultValueProvider = DefaultValueProvider.EmptyValueProvider

    override fun setSerializationPolicy(serializationPolicy: DefaultValueProvider) {
        this.serializationPolicy = serializationPolicy
    }

    override fun getSerializationPolicy(): DefaultValueProvider {
        return serializationPolicy
    }

    override fun isWifiEnabled(): Boolean {
        return isWifiAvailable
    }

    /**
     * Base fields are set first. Absent composite values are stored as null; enums always get a
     * code.
     */
    override fun setCommonInfo(id: Int, syncableInfo: T) {
        super.setCommonInfo(id, syncableInfo)
        location = syncableInfo.getLocation()?.toJsonString()
        cell = syncableInfo.getCellEnvironment()?.getPrimaryCell()?.toJsonString()
        cellFallback = syncableInfo.getCellEnvironment()?.getPrimaryFallbackCell()?.toJsonString()
        secondaryCells = syncableInfo.getCellEnvironment()?.getSecondaryCellList()?.let { list -> Cell.factory.listToJson(list) }
        neighbouringCells = syncableInfo.getCellEnvironment()?.getNeighbourCellList()?.let { list -> Cell.factory.listToJson(list) }
        connection = syncableInfo.getConnection().code
        // An unknown wifi reading is stored as null rather than as serialized unknown data.
        wifi = syncableInfo.getWifiData()?.let { wifiData -> if (wifiData.isUnknown()) null else wifiData.toJsonString() }
        // Copied independently of the wifi column, so wifi can be enabled with no wifi data
        // stored.
        isWifiAvailable = syncableInfo.isWifiEnabled()
        // Unknown values for connectivity, device, service state and process info are stored as
        // null; their getters turn null back into the matching Unknown instance.
        dataConnectivity = syncableInfo.getDataConnectivity().let { info -> if(!info.isUnknown()) info.toJsonString() else null }
        device = syncableInfo.getDeviceSnapshot().let { snapshot -> if(!snapshot.isUnknown()) snapshot.toJsonString() else null }
        serviceState = syncableInfo.getServiceState().let { state -> if(!state.isUnknown()) state.toJsonString() else null }
        processStatusInfo = syncableInfo.getProcessStatusInfo().let { info -> if(!info.isUnknown()) info.toJsonString() else null }
        screenState = syncableInfo.getScreenState().code
        mobilityStatus = syncableInfo.getMobility().code
        callStatus = syncableInfo.getCallStatus().code
        callType = syncableInfo.getCallType().code
        dataActivity = syncableInfo.getDataActivity().code
        trigger = syncableInfo.getTrigger().label
        dataSubscription = syncableInfo.isDataSubscription()
    }

    override fun getCallStatus(): CallState2 {
        return CallState2.fromCode(callStatus)
    }

    override fun getCallType(): CallType {
        return CallType.fromCode(callType)
    }

    /**
     * Not a database column. Only the parsed primary cell is held; the fallback, secondary and
     * neighbour lists are re-parsed from their columns on every call.
     */
    private var cellEnvironmentCache: CellSnapshot2? = null

    // Built lazily from the stored primary cell and cached once created
    override fun getCellEnvironment(): CellSnapshot2? {
        // If the cell column gives no Cell, this returns null and caches nothing, so the next call
        // parses again.
        return cellEnvironmentCache
            ?: Cell.factory.fromJson(cell)?.let { primaryCell ->
                object: CellSnapshot2 {
                    override fun getNeighbourCellList(): List<Cell> {
                        return Cell.factory.listFromJson(neighbouringCells)
                    }

                    override fun getPrimaryCell(): Cell {
                        return primaryCell
                    }

                    override fun getPrimaryFallbackCell(): Cell? {
                        return Cell.factory.fromJson(cellFallback)
                    }

                    override fun getSecondaryCellList(): List<Cell> {
                        return Cell.factory.listFromJson(secondaryCells)
                    }
                }.also {
                    cellEnvironmentCache = it
                }
            }
    }

    override fun getConnection(): ConnectionType3 {
        return ConnectionType3.fromCode(connection)
    }

    /**
     * Null whenever getCellEnvironment is null, that is, when no primary cell was stored.
     */
    override fun getCellSdk(): Cell? {
        return getCellEnvironment()?.getPrimaryCell()
    }

    override fun getDataActivity() : DataActivity {
        return DataActivity.fromCode(dataActivity)
    }

    override fun getDataConnectivity(): ConnectivityInfo {
        return dataConnectivity
            ?.let { ConnectivityInfo.fromJson(it) }
            ?: ConnectivityInfo.Unknown
    }

    override fun getDeviceSnapshot(): NetworkInfo4 {
        return device
            ?.let { NetworkInfo4.fromJson(it) }
            ?: NetworkInfo4.Unknown
    }

    override fun isDataSubscription(): Boolean {
        return dataSubscription
    }

    override fun getLocation(): LocationReadable? {
        return LocationReadable.fromJson(location)
    }

    override fun getMobility(): DetectedActivityType {
        return DetectedActivityType.fromCode(mobilityStatus)
    }

    override fun getProcessStatusInfo(): NetworkState {
        return processStatusInfo
            ?.let { NetworkState.fromJson(it) }
            ?: NetworkState.Unknown
    }

    override fun getScreenState(): ScreenState {
        return ScreenState.fromCode(screenState)
    }

    override fun getServiceState(): CellStatus {
        return serviceState
            ?.let { CellStatus.fromJson(it) }
            ?: CellStatus.Unknown
    }

    override fun getTrigger(): SdkEventType {
        return SdkEventType.fromLabel(trigger)
    }

    override fun getWifiData(): WifiInfo2? {
        return WifiInfo2.fromJson(wifi)
    }
}
