/*
 * Stores a DeviceSnapshot in the "pos" table, adding battery, sensor status, network, ringer mode,
 * wifi scan, neighbour cell and screen usage columns to the shared event columns. setCustomData
 * writes each of these from the snapshot, as JSON, through list serializers or as int codes. The
 * getters rebuild the values on each read, and where they map a missing column it becomes an
 * Unknown, Empty or empty-list value. The class is open, so subclasses can extend these columns.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import android.provider.BaseColumns
import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.sdk.core.domain.controller.data.sensor.generic.model.SensorEventInfo
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.weplansdk.BatteryInfo
import com.zalrobex.weplansdk.BatteryInfo.Companion.toBatteryInfo
import com.zalrobex.weplansdk.CellSnapshotSource
import com.zalrobex.weplansdk.CoverageType2
import com.zalrobex.weplansdk.DeviceSnapshot
import com.zalrobex.weplansdk.NetworkInfo2
import com.zalrobex.weplansdk.RingerMode
import com.zalrobex.weplansdk.ScreenUsageInfo
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Collections

@DatabaseTable(tableName = "pos")
open class IndoorEntity : EventSyncableEntity<DeviceSnapshot>(), CellSnapshotSource {

    object Field {
        /**
         * Uses the Android BaseColumns id column name, "_id".
         */
        const val ID = BaseColumns._ID

        const val TIMESTAMP = "timestamp"
        const val SDK_VERSION = "sdk_version"
        const val SDK_VERSION_NAME = "sdk_version_name"

        const val BATTERY = "battery"
        const val SENSOR_STATUS_LIST = "sensor_status_list"
        const val NETWORK = "network"
        const val SCAN_WIFI = "scan_wifi"
        /**
         * A separate column from the base class's "neighbouring_cell_list"; it is written with
         * NeighbourCell.serialize rather than Cell.toJson.
         */
        const val NEIGHBOURING_CELLS = "neighbouring_cells"
        const val COVERAGE = "coverage"
        const val SUBSCRIPTION_ID = "subscription_id"
        const val DATA_SIM_CONNECTION_STATUS = "data_sim_connection_status"
        const val SCREEN_USAGE = "screen_usage"
        const val TIMEZONE = "timezone"
        const val DATE = "date"
        const val RINGER_MODE = "ringer_mode"
    }

    @DatabaseField(columnName = Field.BATTERY)
    private var battery: String? = null

    @DatabaseField(columnName = Field.SENSOR_STATUS_LIST)
    private var sensorStatusList: String? = null

    /**
     * Kept next to coverage; network needs both to rebuild NetworkInfo2.
     */
    @DatabaseField(columnName = Field.NETWORK)
    private var networkId: Int = NetworkInfo2.NETWORK_TYPE_UNKNOWN.id

    @DatabaseField(columnName = Field.SCAN_WIFI)
    private var scanWifiListJson: String? = null

    @DatabaseField(columnName = Field.NEIGHBOURING_CELLS)
    private var neighbouringCellsLegacy: String? = null

    /**
     * Stored as RingerMode's value and resolved again with RingerMode.fromValue; it defaults to
     * Unknown's value.
     */
    @DatabaseField(columnName = Field.RINGER_MODE)
    private var ringerModeValue = RingerMode.Unknown.getValue()

    @DatabaseField(columnName = Field.COVERAGE)
    private var coverage = CoverageType2.COVERAGE_UNKNOWN.value

    @DatabaseField(columnName = Field.SCREEN_USAGE)
    private var screenUsageInfoJson: String? = null

    /**
     * Lists are stored through their own list serializers; battery and screen usage are stored
     * as JSON objects.
     */
    @Suppress("UNCHECKED_CAST")
    override fun setCustomData(syncableInfo: DeviceSnapshot) {
        // Kept in a separate column from coverage; the network getter combines the two again
        // through NetworkInfo2.fromId.
        networkId = syncableInfo.network.id
        ringerModeValue = syncableInfo.ringerMode.getValue()
        coverage = syncableInfo.network.coverage.value
        battery = syncableInfo.batteryInfo.toJsonString()
        // The casts on these three lists are unchecked because of erasure, so an element of
        // another type would only show up once the serializer reaches it.
        scanWifiListJson = ScanWifiData.toJson(syncableInfo.scanWifiList as List<ScanWifiData>)
        // Written to the legacy column only; the Cell-based neighbour list goes to the base class
        // column through setCommonInfo.
        neighbouringCellsLegacy = NeighbourCell.serialize(syncableInfo.neighbouringCells as List<NeighbourCell>)
        sensorStatusList = SensorEventInfo.toJson(syncableInfo.currentSensorStatus as List<SensorEventInfo>)
        screenUsageInfoJson = syncableInfo.screenUsageInfo.toJsonString()
    }

    override val batteryInfo: BatteryInfo
        get() {
            // A null or unparsable battery column reads back as BatteryInfo.UnknownBatteryInfo
            // instead of null.
            return battery.toBatteryInfo() ?: BatteryInfo.UnknownBatteryInfo
        }

    override val currentSensorStatus: List<SensorEventInfo>
        get() {
            return SensorEventInfo.fromJsonList(sensorStatusList)
        }

    override val network: NetworkInfo2
        get() {
            // Rebuilds NetworkInfo2 from the stored id and coverage, which default to the unknown
            // network id and COVERAGE_UNKNOWN.
            return NetworkInfo2.fromId(networkId, coverage)
        }

    override val ringerMode: RingerMode
        get() {
            // Turns the stored value back into RingerMode, which defaults to Unknown's value when
            // nothing was written.
            return RingerMode.fromValue(ringerModeValue)
        }

    override val scanWifiList: List<ScanWifiData>
        get() {
            // A null column gives an empty list instead of null.
            return scanWifiListJson?.let { ScanWifiData.fromJsonList(it) } ?: Collections.emptyList()
        }

    /**
     * Reads only the legacy column; the base class's Cell neighbour list is read separately
     * through cellEnvironment.
     */
    override val neighbouringCells: List<NeighbourCell>
        get() {
            // A null legacy column gives an empty list, so callers never get null here.
            return neighbouringCellsLegacy?.let { NeighbourCell.deserializeList(it) } ?: emptyList()
        }

    override val screenUsageInfo: ScreenUsageInfo
        get() {
            // Falls back to ScreenUsageInfo.Empty when fromJson gives null.
            return ScreenUsageInfo.fromJson(screenUsageInfoJson) ?: ScreenUsageInfo.Empty
        }

    /**
     * Exposes the inherited rowId under the name id.
     */
    val id: Int
        get() = this.rowId
}
