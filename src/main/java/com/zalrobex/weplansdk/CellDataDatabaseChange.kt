/*
 * Turns one stored cell data row into a CellSdkEvent, which serves as the AggregatedData of a
 * table migration. fromCursor hands the cursor to mapCursor. mapCursor first builds the cell
 * environment, the service state and the WiFi block through three cursor extension functions, then
 * reads the remaining columns itself. Every column is found by name through getColumnIndex.
 * Missing numbers usually fall back to 0 and missing strings to empty. Cell identity and signal
 * strength are stored as JSON and parsed into the class that matches the row's network type.
 */
package com.zalrobex.weplansdk

import com.zalrobex.weplansdk.CellIdentity4 as CellIdentity
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.database.sdk.changes.WeplanSdkDatabaseChange
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellDataEntity
import com.zalrobex.utils.logger.Logger
import com.j256.ormlite.support.ConnectionSource

/**
 * Database change that reads stored cell data rows back into [AggregatedData]
 */
internal class CellDataDatabaseChange(connectionSource: ConnectionSource, database: SQLiteDatabase) :
    WeplanSdkDatabaseChange.TableMigration<CellDataEntity, AggregatedData>(connectionSource, database, { CellDataEntity() }) {

    // The type column picks the classes that the identity and signal JSON is parsed into. An
    // UNKNOWN type skips parsing and uses the parts of Cell.UnknownCell. For example, a null type
    // column gives UNKNOWN, so both parts come from Cell.UnknownCell whatever the JSON columns
    // hold. The result always wraps exactly one cell.
    fun Cursor.readCellEnvironment(): CellSnapshot2 {
        // Lazy, so Gson is built only when a known type needs JSON parsed. It is local to each
        // call, so every row that needs it builds a new one.
        val _gson by lazy {
            SerializerFactory.createGson(
                listOf(
                    NetworkType3.NR.cellClasses.identityClass,
                    NetworkType3.NR.cellClasses.signalStrengthClass,
                    NetworkType3.LTE.cellClasses.identityClass,
                    NetworkType3.LTE.cellClasses.signalStrengthClass,
                    NetworkType3.WCDMA.cellClasses.identityClass,
                    NetworkType3.WCDMA.cellClasses.signalStrengthClass,
                    NetworkType3.GSM.cellClasses.identityClass,
                    NetworkType3.GSM.cellClasses.signalStrengthClass,
                    NetworkType3.CDMA.cellClasses.identityClass,
                    NetworkType3.CDMA.cellClasses.signalStrengthClass,
                    Cell::class.java
                )
            )
        }

        // A null type column becomes NetworkType3.UNKNOWN; any other value goes through fromValue.
        val cellType = readNullableInt(getColumnIndex("type"))?.run {
            NetworkType3.fromValue(this)
        } ?: NetworkType3.UNKNOWN
        Logger.Log.info("CellType: $cellType")
        val identity =
            when (cellType) {
                // For a known type, a null identity column gives UnknownCellIdentity. The cast to
                // CellIdentity throws ClassCastException if the parsed class does not implement
                // it.
                NetworkType3.UNKNOWN -> Cell.UnknownCell.cellIdentity
                else -> readNullableString(getColumnIndex("identity"))
                    ?.run { _gson.fromJson(this, cellType.cellClasses.identityClass) as CellIdentity }
                    ?: CellIdentity.UnknownCellIdentity
            }
        // Signal follows the same rules as identity: UNKNOWN type or a null column gives an
        // unknown signal.
        val signal =
            when (cellType) {
                NetworkType3.UNKNOWN -> Cell.UnknownCell.signalStrength
                else -> readNullableString(getColumnIndex("signal_strength"))
                    ?.run { _gson.fromJson(this, cellType.cellClasses.signalStrengthClass) as CellSignal }
                    ?: CellSignal.UnknownCellSignal
            }
        val cell = Cell.createCell(identity, signal)

        return SingleCellEnvironment(cell)
    }

    // Channel defaults to 0 when null. The data radio technology comes from the id of the value
    // read from the network_type and coverage_type columns.
    fun Cursor.readServiceState(): CellStatus =
        CellDataServiceState(
            channel = readNullableInt(getColumnIndex("channel")) ?: 0,
            duplexMode = readTypeEnumColumn("duplex_mode"),
            carrierAggregation = isPositiveColumn(getColumnIndex("carrier_aggregation")),
            nrState = readNoneCellColumn("nr_state"),
            nrFrequencyRange = readCellKindColumn("nr_frequency_range"),
            dataRadioTechnology = readNetworkCoverageColumn("network_type", "coverage_type")
                .let { RadioTechnology.fromNetworkType(it.id) },
            dataRoaming = readModeColumn("data_roaming")
        )

    // Returns null when the SSID is missing or empty, even if RSSI or frequency are stored. For
    // example, ssid "" with rssi -60 gives null. Null wifiData then makes
    // CellSdkEvent.isWifiEnabled false and its wifiRssiRange null. Frequency and RSSI default to
    // 0.
    fun Cursor.readWifiData(): WifiInfo2? {
        val wifiFrequency = readNullableInt(getColumnIndex("wifi_frequency")) ?: 0
        val wifiRssi = readNullableInt(getColumnIndex("wifi_rssi")) ?: 0
        val wifiSsid = readNullableString(getColumnIndex("wifi_ssid")) ?: ""
        val wifiProviderAsn =
            readNullableString(getColumnIndex("wifiProviderAsn")) ?: ""
        // The provider_ip_range value is passed as wifiProviderName, so
        // WifiDataSnapshot.hasWifiProviderInfo is true only when this column is non-empty.
        val wifiProviderIp =
            readNullableString(getColumnIndex("provider_ip_range")) ?: ""

        return if (wifiSsid.isEmpty()) null else WifiDataSnapshot(
            frequency = wifiFrequency,
            rssi = wifiRssi,
            wifiSsid = wifiSsid,
            wifiProviderAsn = wifiProviderAsn,
            wifiProviderName = wifiProviderIp
        )
    }

    // Called for each row by the migration base class; all mapping happens in mapCursor.
    override fun fromCursor(cursor: Cursor): AggregatedData = cursor.mapCursor()

    // Cell environment, service state and WiFi are read before the event is built and are passed
    // in as arguments. creationDate comes from cell_timestamp and aggregationDate from timestamp,
    // both using the same timezone column. The four range bounds stay nullable so CellSdkEvent can
    // turn a missing bound into an open end.
    private fun Cursor.mapCursor(): AggregatedData {
        val cellEnvironment = readCellEnvironment()
        val serviceState = readServiceState()
        val wifiData = readWifiData()
        return CellSdkEvent(
            subscriptionId = readIntColumn("subscription_id"),
            sdkVersion = readIntValueColumn("sdk_version"),
            sdkVersionName = readStringColumn("sdk_version_name"),
            connection = readRadioTypeColumn("connection_type"),
            callStatus = readIntEnumColumn("call_status"),
            callType = readNoneEnumColumn("call_type"),
            simConnectionStatus = readSimNetworkInfoColumn("data_sim_connection_status"),
            creationDate = readDateColumn("cell_timestamp", "timezone"),
            aggregationDate = readDateColumn("timestamp", "timezone"),
            cellEnvironment = cellEnvironment,
            location = readLocationColumn("location"),
            wifiData = wifiData,
            serviceState = serviceState,
            cellReconnectionCounter = readNullableInt(getColumnIndex("reconnection")) ?: 0,
            bytesIn = readNullableLong(getColumnIndex("bytes_in")) ?: 0L,
            bytesOut = readNullableLong(getColumnIndex("bytes_out")) ?: 0L,
            durationInMillis = readNullableLong(getColumnIndex("duration")) ?: 0L,
            appHostLaunches = readNullableInt(getColumnIndex("app_launches")) ?: 0,
            appHostForegroundDurationInMillis = readNullableLong(getColumnIndex("app_foreground_duration")) ?: 0L,
            idleStateLightDurationMillis = readNullableLong(getColumnIndex("idle_state_light")) ?: 0L,
            idleStateDeepDurationMillis = readNullableLong(getColumnIndex("idle_state_deep")) ?: 0L,
            isDataSubscription = isPositiveColumn(getColumnIndex("data_subscription")),
            cellDbmRangeStart = readNullableInt(getColumnIndex("cell_dbm_range_start")),
            cellDbmRangeEnd = readNullableInt(getColumnIndex("cell_dbm_range_end")),
            wifiRssiRangeStart = readNullableInt(getColumnIndex("wifi_rssi_range_start")),
            wifiRssiRangeEnd = readNullableInt(getColumnIndex("wifi_rssi_range_end")),
            granularityInMinutes = readNullableInt(getColumnIndex("granularity")) ?: 0
        )
    }
}
