/*
 * Maps a TriggerSnapshot onto the ORMLite columns shared by event tables, and reads those columns
 * back through the same interface. setCommonInfo flattens a snapshot: nested objects become JSON
 * strings, enums become int codes and the trigger becomes its label. Location, dataConnectivity,
 * deviceSnapshot, serviceState, processStatusInfo and wifiData are stored as null when missing or
 * unknown. The overridden getters reverse this on each access, mapping a null column for
 * dataConnectivity, deviceSnapshot, processStatusInfo and serviceState back to an Unknown
 * constant, so a loaded row can stand in for the snapshot it was built from. Subclasses declare
 * their own columns and fill them in setCustomData.
 */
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
import com.zalrobex.weplansdk.NetworkInfo4.Companion.toNetworkInfo
import com.zalrobex.weplansdk.NetworkState
import com.zalrobex.weplansdk.ScreenState
import com.zalrobex.weplansdk.SdkEventType
import com.zalrobex.weplansdk.TriggerSnapshot
import com.zalrobex.weplansdk.WifiInfo2
import com.j256.ormlite.field.DatabaseField

/**
 * T is the snapshot type the row is filled from; the entity also implements TriggerSnapshot
 * itself, so readers get the stored values through the same getters.
 */
abstract class EventSyncableEntity<T : TriggerSnapshot> :
    SyncableEntity<T>(),
    TriggerSnapshot {

    /**
     * These strings are the stored column names, so renaming one points the field at a different
     * column; subclasses keep their own Field objects, and IndoorEntity's "neighbouring_cells" is
     * a separate column from "neighbouring_cell_list" here.
     */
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
    private var locationJson: String? = null

    @DatabaseField(columnName = Field.CELL)
    private var cell: String? = null

    @DatabaseField(columnName = Field.CELL_FALLBACK)
    private var cellFallback: String? = null

    @DatabaseField(columnName = Field.SECONDARY_CELLS)
    private var secondaryCells: String? = null

    @DatabaseField(columnName = Field.NEIGHBOURING_CELLS)
    private var neighbouringCells: String? = null

    /**
     * Int columns start at the UNKNOWN code of their enum until setCommonInfo runs, so an unfilled
     * entity reads back as unknown values rather than failing in fromCode.
     */
    @DatabaseField(columnName = Field.CONNECTION)
    private var connectionCode: Int = ConnectionType3.UNKNOWN.code

    @DatabaseField(columnName = Field.WIFI)
    private var wifi: String? = null

    /**
     * The initializer runs while wifi is still null, so this starts false; setCommonInfo later
     * copies isWifiEnabled() directly, so a row can hold true here with a null wifi column when
     * the wifi data was unknown.
     */
    @DatabaseField(columnName = Field.WIFI_ENABLED)
    private var isWifiAvailable: Boolean = wifi != null

    @DatabaseField(columnName = Field.DATA_CONNECTIVITY)
    private var dataConnectivityJson: String? = null

    @DatabaseField(columnName = Field.DEVICE)
    private var device: String? = null

    @DatabaseField(columnName = Field.SERVICE_STATE)
    private var serviceStateJson: String? = null

    @DatabaseField(columnName = Field.PROCESS_INFO)
    private var processStatusInfoJson: String? = null

    @DatabaseField(columnName = Field.SCREEN)
    private var screenStateCode: Int = ScreenState.UNKNOWN.code

    @DatabaseField(columnName = Field.MOBILITY)
    private var mobilityStatus: Int = DetectedActivityType.UNKNOWN.code

    @DatabaseField(columnName = Field.CALL_STATUS)
    private var callStatusCode: Int = CallState2.Unknown.code

    @DatabaseField(columnName = Field.CALL_TYPE)
    private var callTypeCode: Int = CallType.None.getCode()

    /**
     * Stored as the event label string and turned back into SdkEventType with fromKey in the
     * trigger getter.
     */
    @DatabaseField(columnName = Field.TRIGGER)
    private var triggerLabel: String = SdkEventType.Unknown.label

    @DatabaseField(columnName = Field.DATA_SUBSCRIPTION)
    private var dataSubscription: Boolean = true

    @DatabaseField(columnName = Field.DATA_ACTIVITY)
    private var dataActivityCode: Int = DataActivity.UNKNOWN.code

    /**
     * Not a database column, so rows loaded from the database hold EmptyValueProvider until
     * serializationPolicy is set.
     */
    override var serializationPolicy: DefaultValueProvider = DefaultValueProvider.EmptyValueProvider.INSTANCE

    override fun isWifiEnabled(): Boolean {
        return isWifiAvailable
    }

    /**
     * Lets SyncableEntity fill its own columns first, then writes every column declared in this
     * class from the snapshot.
     */
    override fun setCommonInfo(id: Int, syncableInfo: T) {
        super.setCommonInfo(id, syncableInfo)
        // A null location leaves the column null, and the location getter deserializes whatever is
        // stored on every read.
        locationJson = syncableInfo.location?.toJsonString()
        cell = syncableInfo.cellEnvironment?.getPrimaryCell()?.toJsonString()
        // When cellEnvironment is null, all four cell columns stay null, and the cellEnvironment
        // getter then returns null because it needs a primary cell.
        cellFallback = syncableInfo.cellEnvironment?.getPrimaryFallbackCell()?.toJsonString()
        secondaryCells = syncableInfo.cellEnvironment?.getSecondaryCellList()?.let { list -> Cell.toJson(list) }
        neighbouringCells = syncableInfo.cellEnvironment?.getNeighbourCellList()?.let { list -> Cell.toJson(list) }
        connectionCode = syncableInfo.connection.code
        // Unknown wifi data is stored as null, not as JSON; whether wifi was enabled is kept
        // separately in isWifiAvailable.
        wifi = syncableInfo.wifiData?.let { wifiData -> if (wifiData.isUnknown) null else wifiData.toJsonString() }
        isWifiAvailable = syncableInfo.isWifiEnabled()
        // An unknown value is stored as a null column, which the dataConnectivity getter maps back
        // to ConnectivityInfo.UnknownConnectivityInfo.
        dataConnectivityJson = syncableInfo.dataConnectivity.let { info -> if(!info.isUnknown()) info.toJsonString() else null }
        // An unknown device snapshot becomes null, and deviceSnapshot reads null back as
        // NetworkInfo4.UnknownNetworkInfo.
        device = syncableInfo.deviceSnapshot.let { snapshot -> if(!snapshot.isUnknown) snapshot.toJsonString() else null }
        serviceStateJson = syncableInfo.serviceState.let { state -> if(!state.isUnknown) state.toJsonString() else null }
        processStatusInfoJson = syncableInfo.processStatusInfo.let { info -> if(!info.isUnknown) info.toJsonString() else null }
        screenStateCode = syncableInfo.screenState.code
        mobilityStatus = syncableInfo.mobility.code
        callStatusCode = syncableInfo.callStatus.code
        callTypeCode = syncableInfo.callType.getCode()
        dataActivityCode = syncableInfo.dataActivity.code
        // Stored by label; the trigger getter resolves it again with SdkEventType.fromKey.
        triggerLabel = syncableInfo.trigger.label
        dataSubscription = syncableInfo.isDataSubscription()
    }

    override val callStatus: CallState2
        get() {
            return CallState2.fromCode(callStatusCode)
        }

    override val callType: CallType
        get() {
            return CallType.fromCode(callTypeCode)
        }

    /**
     * In-memory only, with no column; it is filled the first time cellEnvironment can parse a
     * primary cell.
     */
    private var cellEnvironmentCache: CellSnapshot2? = null

    // Built lazily from the stored primary cell and cached once created
    override val cellEnvironment: CellSnapshot2?
        get() {
            // Returns null while the cell column is null or Cell.fromJson yields null, and nothing
            // is cached then, so the next read tries again. Only the primary cell is parsed up
            // front; the fallback cell and both lists are parsed from their columns on each call
            // to their methods.
            return cellEnvironmentCache
                ?: Cell.fromJson(cell)?.let { primaryCell ->
                    object: CellSnapshot2 {
                        override fun getNeighbourCellList(): List<Cell> {
                            return Cell.fromJsonList(neighbouringCells)
                        }

                        override fun getPrimaryCell(): Cell {
                            return primaryCell
                        }

                        override fun getPrimaryFallbackCell(): Cell? {
                            return Cell.fromJson(cellFallback)
                        }

                        override fun getSecondaryCellList(): List<Cell> {
                            return Cell.fromJsonList(secondaryCells)
                        }
                    }.also {
                        cellEnvironmentCache = it
                    }
                }
        }

    override val connection: ConnectionType3
        get() {
            return ConnectionType3.fromCode(connectionCode)
        }

    override val cellSdk: Cell?
        get() {
            // Goes through cellEnvironment, so it is null exactly when no primary cell could be
            // parsed.
            return cellEnvironment?.getPrimaryCell()
        }

    override val dataActivity: DataActivity
        get() {
            return DataActivity.fromCode(dataActivityCode)
        }

    override val dataConnectivity: ConnectivityInfo
        get() {
            // A null column, written when the connectivity was unknown, reads back as
            // ConnectivityInfo.UnknownConnectivityInfo.
            return dataConnectivityJson
                ?.let { ConnectivityInfo.fromJson(it) }
                ?: ConnectivityInfo.UnknownConnectivityInfo
        }

    override val deviceSnapshot: NetworkInfo4
        get() {
            return device
                ?.toNetworkInfo()
                ?: NetworkInfo4.UnknownNetworkInfo
        }

    override fun isDataSubscription(): Boolean {
        return dataSubscription
    }

    /**
     * Chooses TriggerSnapshot's default implementation explicitly rather than one inherited from
     * SyncableEntity.
     */
    override fun isGeoReferenced(): Boolean = super<TriggerSnapshot>.isGeoReferenced()

    override val location: LocationReadable?
        get() {
            // Parsed again on every access; unlike cellEnvironment, this result is not cached.
            return LocationReadable.deserialize(locationJson)
        }

    override val mobility: DetectedActivityType
        get() {
            return DetectedActivityType.fromCode(mobilityStatus)
        }

    override val processStatusInfo: NetworkState
        get() {
            // A null column reads back as NetworkState.UnknownNetworkState.
            return processStatusInfoJson
                ?.let { NetworkState.parse(it) }
                ?: NetworkState.UnknownNetworkState
        }

    override val screenState: ScreenState
        get() {
            return ScreenState.fromCode(screenStateCode)
        }

    override val serviceState: CellStatus
        get() {
            // A null column reads back as CellStatus.UnknownCellStatus.
            return serviceStateJson
                ?.let { CellStatus.parse(it) }
                ?: CellStatus.UnknownCellStatus
        }

    override val trigger: SdkEventType
        get() {
            return SdkEventType.fromKey(triggerLabel)
        }

    override val wifiData: WifiInfo2?
        get() {
            // The column is null when the stored wifi data was unknown or missing, and that null
            // is passed to fromJsonString as it is.
            return WifiInfo2.fromJsonString(wifi)
        }
}
