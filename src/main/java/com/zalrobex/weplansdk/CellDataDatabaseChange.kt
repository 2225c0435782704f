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
class CellDataDatabaseChange(connectionSource: ConnectionSource, database: SQLiteDatabase) :
    WeplanSdkDatabaseChange.TableMigration<CellDataEntity, AggregatedData>(connectionSource, database, { CellDataEntity() }) {

    // Rebuilds one cell from the "type", "identity" and "signal_strength" columns of the current
    // row. The returned snapshot carries only this cell.
    fun Cursor.readCellEnvironment(): CellSnapshot2 {
        // Built at most once per call, and never for UNKNOWN rows. It registers the identity and
        // signal classes of every network type plus Cell so the JSON columns can be decoded.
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

        // A missing or null type column falls back to UNKNOWN, which skips JSON parsing below.
        val cellType = getIntOrNull(getColumnIndex("type"))?.run {
            NetworkType3.fromValue(this)
        } ?: NetworkType3.UNKNOWN
        Logger.Log.info("CellType: $cellType")
        val identity =
            when (cellType) {
                // An UNKNOWN type takes the unknown cell's identity without reading the column,
                // because it has no identity class to decode into. For a known type, a null column
                // gives UnknownCellIdentity.
                NetworkType3.UNKNOWN -> Cell.UnknownCell.cellIdentity
                else -> getStringOrNull(getColumnIndex("identity"))
                    ?.run { _gson.fromJson(this, cellType.cellClasses.identityClass) }
                    ?: CellIdentity.UnknownCellIdentity
            }
        // Same rule as identity: an UNKNOWN type never reads signal_strength, and for a known type
        // a null column gives UnknownCellSignal.
        val signal =
            when (cellType) {
                NetworkType3.UNKNOWN -> Cell.UnknownCell.signalStrength
                else -> getStringOrNull(getColumnIndex("signal_strength"))
                    ?.run { _gson.fromJson(this, cellType.cellClasses.signalStrengthClass) }
                    ?: CellSignal.UnknownCellSignal
            }
        val cell = Cell.createCell(identity, signal)

        return SingleCellEnvironment(cell)
    }

    // A null channel becomes 0. The radio technology is derived from the code of the network
    // resolved from "network_type" and "coverage_type".
    fun Cursor.readServiceState(): CellStatus =
        CellDataServiceState(
            channel = getIntOrNull(getColumnIndex("channel")) ?: 0,
            duplexMode = getDuplexMode("duplex_mode"),
            carrierAggregation = getBooleanValue(getColumnIndex("carrier_aggregation")),
            nrState = getNrState("nr_state"),
            nrFrequencyRange = getNrFrequencyRange("nr_frequency_range"),
            dataRadioTechnology = getNetwork("network_type", "coverage_type")
                .let { RadioTechnology.fromCode(it.code) },
            dataRoaming = getDataRoaming("data_roaming")
        )

    // A row counts as having Wi-Fi only when wifi_ssid is non-empty. A null or empty SSID returns
    // null, and the other Wi-Fi columns are then dropped. Null numbers become 0 and null strings
    // become "".
    fun Cursor.readWifiData(): WifiInfo? {
        val wifiFrequency = getIntOrNull(getColumnIndex("wifi_frequency")) ?: 0
        val wifiRssi = getIntOrNull(getColumnIndex("wifi_rssi")) ?: 0
        val wifiSsid = getStringOrNull(getColumnIndex("wifi_ssid")) ?: ""
        val wifiProviderAsn =
            getStringOrNull(getColumnIndex("wifiProviderAsn")) ?: ""
        val wifiProviderIp =
            getStringOrNull(getColumnIndex("provider_ip_range")) ?: ""

        return if (wifiSsid.isEmpty()) null else WifiDataSnapshot(
            frequency = wifiFrequency,
            rssi = wifiRssi,
            wifiSsid = wifiSsid,
            wifiProviderAsn = wifiProviderAsn,
            wifiProviderName = wifiProviderIp
        )
    }

    // Maps one stored row to a CellSdkEvent. Both dates share the "timezone" column: creation
    // comes from cell_timestamp and aggregation from timestamp. Null counters and durations become
    // 0. Range bounds stay null so that CellSdkEvent widens them.
    override fun fromCursor(cursor: Cursor): AggregatedData = cursor.mapCursor()

    private fun Cursor.mapCursor(): AggregatedData {
        val cellEnvironment = readCellEnvironment()
        val serviceState = readServiceState()
        val wifiData = readWifiData()
        return CellSdkEvent(
            subscriptionId = getSubscriptionId("subscription_id"),
            sdkVersion = getIntValue("sdk_version"),
            sdkVersionName = getStringValue("sdk_version_name"),
            connection = getConnectionType("connection_type"),
            callStatus = getCallState("call_status"),
            callType = getCallType("call_type"),
            simConnectionStatus = getSimConnectionStatus("data_sim_connection_status"),
            creationDate = getWeplanDate("cell_timestamp", "timezone"),
            aggregationDate = getWeplanDate("timestamp", "timezone"),
            cellEnvironment = cellEnvironment,
            location = getLocation("location"),
            wifiData = wifiData,
            serviceState = serviceState,
            cellReconnectionCounter = getIntOrNull(getColumnIndex("reconnection")) ?: 0,
            bytesIn = getLongOrNull(getColumnIndex("bytes_in")) ?: 0L,
            bytesOut = getLongOrNull(getColumnIndex("bytes_out")) ?: 0L,
            durationInMillis = getLongOrNull(getColumnIndex("duration")) ?: 0L,
            appHostLaunches = getIntOrNull(getColumnIndex("app_launches")) ?: 0,
            appHostForegroundDurationInMillis = getLongOrNull(getColumnIndex("app_foreground_duration")) ?: 0L,
            idleStateLightDurationMillis = getLongOrNull(getColumnIndex("idle_state_light")) ?: 0L,
            idleStateDeepDurationMillis = getLongOrNull(getColumnIndex("idle_state_deep")) ?: 0L,
            isDataSubscription = getBooleanValue(getColumnIndex("data_subscription")),
            cellDbmRangeStart = getIntOrNull(getColumnIndex("cell_dbm_range_start")),
            cellDbmRangeEnd = getIntOrNull(getColumnIndex("cell_dbm_range_end")),
            wifiRssiRangeStart = getIntOrNull(getColumnIndex("wifi_rssi_range_start")),
            wifiRssiRangeEnd = getIntOrNull(getColumnIndex("wifi_rssi_range_end")),
            granularityInMinutes = getIntOrNull(getColumnIndex("granularity")) ?: 0
        )
    }
}
