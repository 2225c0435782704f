/*
 * Supplies a table migration, typed on IndoorEntity, with fromCursor, which turns one cursor row
 * into a CellSnapshotSource. fromCursor reads nineteen values through cursor helper extensions and
 * hands them to SnapshotData, which exposes them through the snapshot interface. Values that have
 * no column, such as call status, data activity, screen state and trigger, get fixed unknown or
 * none defaults. The primary cell is rebuilt from the stored cell data on each read and wrapped in
 * PrimaryCellEnvironment, which has no neighbour, secondary or fallback cells.
 */
package com.zalrobex.weplansdk

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.database.sdk.changes.WeplanSdkDatabaseChange
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.IndoorEntity
import com.zalrobex.utils.date.WeplanDate
import com.j256.ormlite.support.ConnectionSource

internal class SnapshotDatabaseChange(
    connectionSource: ConnectionSource,
    database: SQLiteDatabase
) : WeplanSdkDatabaseChange.TableMigration<IndoorEntity, CellSnapshotSource>(connectionSource, database, IndoorEntityFactory) {

    /**
     * Passed to the base migration as its () -> IndoorEntity factory; each invoke returns a new,
     * empty IndoorEntity.
     */
    private object IndoorEntityFactory: () -> IndoorEntity {
        override fun invoke(): IndoorEntity {
            return IndoorEntity()
        }
    }

    /**
     * The timestamp and timezone columns combine into one WeplanDate, and network plus coverage
     * into one NetworkInfo2; wifi_data is the only value read as nullable.
     */
    override fun fromCursor(cursor: Cursor): CellSnapshotSource {
        val subscriptionId: Int = cursor.readIntColumn("subscription_id")
        val sdkVersion: Int = cursor.readIntValueColumn("sdk_version")
        val sdkVersionName: String = cursor.readStringColumn("sdk_version_name")
        val connectionType: ConnectionType3 = cursor.readRadioTypeColumn("connection")
        val coverage: DetectedActivityType = cursor.readCoverageColumn("mobility")
        val weplanDate: WeplanDate = cursor.readDateColumn("timestamp", "timezone")
        val networkInfo: NetworkInfo2 = cursor.readNetworkCoverageColumn("network", "coverage")
        val nullableCellIdentityColumn: WifiInfo2? = cursor.readOptionalCellIdentityColumn("wifi_data")
        val dataSimConnectionStatus: SimNetworkInfo = cursor.readSimNetworkInfoColumn("data_sim_connection_status")
        val dataConnectivityState: ConnectivityInfo = cursor.readSimpleStateColumn("data_connectivity")
        val deviceState: NetworkInfo4 = cursor.readStateEnumColumn("device")
        val serviceState: CellStatus = cursor.readCellStatusColumn("service_state")
        val cellData: CellData = cursor.readCellColumn("cell_data")
        val batteryInfo: BatteryInfo = cursor.readSimpleEnumColumn("battery")
        val ringerMode: RingerMode = cursor.readPlainTypeColumn("ringer_mode")
        val screenInfo: ScreenUsageInfo = cursor.readSimpleKindColumn("screen")
        val secondaryCellColumn: List<*> = cursor.readNeighbourCellsColumn("secondary_cells")
        val scanWifiList: List<*> = cursor.readScanWifiListColumn("scan_wifi")
        val eventList: List<*> = cursor.readSensorEventListColumn("sensor_status_list")

        // Argument order must follow the SnapshotData constructor, not the read order above:
        // cellData comes before wifi data and connection, and the date comes after mobility.
        return SnapshotData(
            subscriptionId, sdkVersion, sdkVersionName, networkInfo, cellData,
            nullableCellIdentityColumn, connectionType, dataConnectivityState, deviceState, serviceState,
            coverage, weplanDate, dataSimConnectionStatus, batteryInfo, ringerMode, screenInfo,
            secondaryCellColumn, scanWifiList, eventList
        )
    }

    /**
     * Holds one migrated row; cellData stays private and feeds both cellEnvironment and location.
     */
    class SnapshotData(override val subscriptionId: Int,
                       override val sdkVersion: Int,
                       override val sdkVersionName: String,
                       override val network: NetworkInfo2,
                       private val cellData: CellData,
                       override val wifiData: WifiInfo2?,
                       override val connection: ConnectionType3,
                       override val dataConnectivity: ConnectivityInfo,
                       override val deviceSnapshot: NetworkInfo4,
                       override val serviceState: CellStatus,
                       override val mobility: DetectedActivityType,
                       override val date: WeplanDate,
                       override val simConnectionStatus: SimNetworkInfo,
                       override val batteryInfo: BatteryInfo,
                       override val ringerMode: RingerMode,
                       override val screenUsageInfo: ScreenUsageInfo,
                       override val neighbouringCells: List<*>,
                       override val scanWifiList: List<*>,
                       override val currentSensorStatus: List<*>) : CellSnapshotSource {

        /**
         * Recomputed on every read: null when toCell() yields no cell, otherwise a single-cell
         * environment.
         */
        override val cellEnvironment: CellSnapshot2?
            get() = cellData.toCell()?.let { PrimaryCellEnvironment(it) }

        /**
         * No column holds call, data activity, process, screen or trigger state, so these report
         * fixed unknown or none values.
         */
        override val callStatus: CallState2
            get() = CallState2.Unknown
        override val callType: CallType
            get() = CallType.None
        override val dataActivity: DataActivity
            get() = DataActivity.UNKNOWN
        /**
         * Every migrated snapshot is treated as belonging to the data subscription.
         */
        override fun isDataSubscription(): Boolean = true
        /**
         * Wifi counts as enabled exactly when the wifi_data column produced a non-null value.
         */
        override fun isWifiEnabled(): Boolean = wifiData != null
        /**
         * False when there is no location; otherwise the location's own validity check decides.
         */
        override fun isGeoReferenced(): Boolean = location?.isValid() ?: false
        override val location: LocationReadable?
            get() = cellData.location
        override val processStatusInfo: NetworkState
            get() = NetworkState.UnknownNetworkState
        /**
         * The only var here; it starts at the shared empty provider instance and can be replaced
         * after construction.
         */
        override var serializationPolicy: DefaultValueProvider = DefaultValueProvider.EmptyValueProvider.INSTANCE
        override val screenState: ScreenState
            get() = ScreenState.UNKNOWN
        override val trigger: SdkEventType
            get() = SdkEventType.Unknown

        /**
         * Wraps the one cell restored from storage as the primary cell; the neighbour and
         * secondary lists are always empty and there is no fallback cell.
         */
        class PrimaryCellEnvironment(private val cell: Cell): CellSnapshot2 {

            override fun getNeighbourCellList(): List<Cell> = emptyList()
            override fun getPrimaryCell(): Cell = cell
            override fun getPrimaryFallbackCell(): Cell? = null
            override fun getSecondaryCellList(): List<Cell> = emptyList()
        }
    }
}
