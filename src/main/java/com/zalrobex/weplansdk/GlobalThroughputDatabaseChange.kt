/*
 * Maps rows of a stored global-throughput table into CellInfoSource events during a table
 * migration. The base migration gets the connection source, the database and a factory for empty
 * GlobalThroughputEntity objects, and fromCursor is its hook for turning the cursor's current row
 * into an event. readEvent reads each column by name into an EventTemp. That object keeps the
 * row's values and answers the members the table does not store with fixed unknown, empty or
 * default values. It also derives the cell environment and location from the stored cell data.
 */
package com.zalrobex.weplansdk

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.database.sdk.changes.WeplanSdkDatabaseChange
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.GlobalThroughputEntity
import com.zalrobex.utils.date.WeplanDate
import com.j256.ormlite.support.ConnectionSource

internal class GlobalThroughputDatabaseChange(
    connectionSource: ConnectionSource,
    database: SQLiteDatabase
) : WeplanSdkDatabaseChange.TableMigration<GlobalThroughputEntity, CellInfoSource>(
    connectionSource,
    database,
    { GlobalThroughputEntity() }
) {


    // Reads only the cursor's current row and never moves the cursor, so the caller must position
    // it before each call.
    override fun fromCursor(cursor: Cursor): CellInfoSource = cursor.readEvent()

    private fun Cursor.readEvent(): CellInfoSource {
        // Settings fall back to the default throughput settings when the column reads as null, and
        // a null foreground package name becomes an empty string. Session stats have no fallback,
        // so a null there throws NullPointerException and the row is not mapped.
        return EventTemp(
            // GENERIC EVENT
            sdkVersion = readIntValueColumn("sdk_version"),
            sdkVersionName = readStringColumn("sdk_version_name"),
            connection = readRadioTypeColumn("connection"),
            mobility = readCoverageColumn("mobility"),
            date = readDateColumn("timestamp", "timezone"),
            network = readNetworkCoverageColumn("network", "coverage"),
            // CELL INFO SOURCE
            wifiData = readOptionalCellIdentityColumn("wifi_data"),
            simConnectionStatus = readSimNetworkInfoColumn("data_sim_connection_status"),
            dataConnectivity = readSimpleStateColumn("data_connectivity"),
            deviceSnapshot = readStateEnumColumn("device"),
            serviceState = readCellStatusColumn("service_state"),
            cellData = readCellColumn("cell_data"),
            // THROUGHPUT
            bytes = getLong(getColumnIndex("bytes")),
            durationInMillis = getLong(getColumnIndex("duration")),
            type = readConnectionTypeColumn("type"),
            settings = readOptionalEnumColumn("settings") ?: ThroughputSettings.DefaultThroughputSettings,
            sessionStats = readOptionalTypeColumn("sesion_stats")!!,
            foregroundPackageName = readNullableString(
                getColumnIndex(
                    "foreground_package_name"
                )
            ).orEmpty()
        )
    }

    // Holds one row's values; cellData stays private and is only used to derive cellEnvironment
    // and location on demand.
    private class EventTemp(
        // GENERIC EVENT
        override val sdkVersion: Int,
        override val sdkVersionName: String,
        override val connection: ConnectionType3,
        override val mobility: DetectedActivityType,
        override val date: WeplanDate,
        override val network: NetworkInfo2,
        // CELL INFO SOURCE
        override val wifiData: WifiInfo2?,
        override val simConnectionStatus: SimNetworkInfo,
        override val dataConnectivity: ConnectivityInfo,
        override val deviceSnapshot: NetworkInfo4,
        override val serviceState: CellStatus,
        private val cellData: CellData,
        // THROUGHPUT
        override val bytes: Long,
        override val durationInMillis: Long,
        override val type: TrafficSession.TrafficDirection,
        override val settings: ThroughputSettings,
        override val sessionStats: ThroughputSessionStats,
        override val foregroundPackageName: String
    ) : CellInfoSource {

        /**
         * None of the members from here down comes from a column: each gets a fixed unknown, empty
         * or constant value, so every migrated event reports the same trigger, call, screen,
         * activity and subscription data.
         */
        override val trigger: SdkEventType = SdkEventType.Unknown
        /**
         * Recomputed on each read: a new single-cell environment wraps the result of toCell, or
         * the result is null when toCell gives none.
         */
        override val cellEnvironment: CellSnapshot2? get() = cellData.toCell()?.let { FixedCellEnvironment(it) }
        override val callType: CallType = CallType.None
        override val callStatus: CallState2 = CallState2.Unknown
        override val screenState: ScreenState = ScreenState.UNKNOWN
        override val processStatusInfo: NetworkState = NetworkState.UnknownNetworkState
        override val bytesHistogram: List<Long> = emptyList()
        override val dataActivity: DataActivity = DataActivity.UNKNOWN
        override val location: LocationReadable? get() = cellData.location
        override var serializationPolicy: DefaultValueProvider = DefaultValueProvider.EmptyValueProvider.INSTANCE

        override fun isDataSubscription(): Boolean = true
        /**
         * Set once when the object is built: true exactly when the row had Wi-Fi data.
         */
        private val wifiEnabled: Boolean = wifiData != null
        override fun isWifiEnabled(): Boolean = wifiEnabled
        /**
         * False both when no location is stored and when the stored one is not valid.
         */
        override fun isGeoReferenced(): Boolean = location?.isValid() ?: false
        override val subscriptionId: Int = 0

        /**
         * Wraps one cell as the primary cell, with no fallback, secondary or neighbour cells.
         */
        private class FixedCellEnvironment(private val cell: Cell) : CellSnapshot2 {
            override fun getPrimaryCell(): Cell = cell
            override fun getPrimaryFallbackCell(): Cell? = null
            override fun getSecondaryCellList(): List<Cell> = emptyList()
            override fun getNeighbourCellList(): List<Cell> = emptyList()
        }
    }

}
