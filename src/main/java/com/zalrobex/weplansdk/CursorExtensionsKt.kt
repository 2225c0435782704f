/*
 * Extension functions that read Cursor columns by name and turn them into domain values. Most go
 * through readNullableInt or readNullableString, which yield null for a NULL cell or for any
 * exception. The value is then mapped with a fromCode, fromJson or parse call, falling back to an
 * Unknown, None, empty or null value. The readers that call getInt, getLong or getString directly
 * have no fallback, so their columns must exist and hold data.
 */
package com.zalrobex.weplansdk

import android.database.Cursor
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.data.sensor.generic.model.SensorEventInfo
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.NetworkInfo4.Companion.toNetworkInfo

/**
 * The string is converted by the toBatteryInfo extension that BatteryInfo's companion brings into
 * scope through with.
 */
fun Cursor.readSimpleEnumColumn(columnName: String): BatteryInfo {
    return readNullableString(getColumnIndex(columnName))?.run {
        with(BatteryInfo) { toBatteryInfo() }
    } ?: BatteryInfo.UnknownBatteryInfo
}


fun Cursor.readIntEnumColumn(columnName: String): CallState2 {
    return readNullableInt(getColumnIndex(columnName))?.run {
        CallState2.fromCode(this)
    } ?: CallState2.Unknown
}

fun Cursor.readNoneEnumColumn(columnName: String): CallType {
    return readNullableInt(getColumnIndex(columnName))?.run {
        CallType.fromCode(this)
    } ?: CallType.None
}

/**
 * A missing or NULL column gives the location form of Cell.UnknownCell, not null.
 */
fun Cursor.readCellColumn(columnName: String): CellData {
    return readNullableString(getColumnIndex(columnName))?.run {
        CellData.fromJson(this)
    } ?: Cell.UnknownCell.toCellLocation()
}

/**
 * Takes an index, not a name. NULL or unreadable counts as 0, so 3 gives true while 0, -1 and NULL
 * give false.
 */
fun Cursor.isPositiveColumn(index: Int): Boolean {
    return (readNullableInt(index) ?: 0) > 0
}

/**
 * Any exception is swallowed, including one raised for the index -1 that getColumnIndex returns
 * for an unknown column. Callers therefore see null for both NULL and absent columns.
 */
fun Cursor.readNullableInt(index: Int): Int? {
    return try {
        if (isNull(index)) {
            null
        } else {
            getInt(index)
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * Same null and exception rules as readNullableInt, for long values.
 */
fun Cursor.readNullableLong(index: Int): Long? {
    return try {
        if (isNull(index)) {
            null
        } else {
            getLong(index)
        }
    } catch (e: Exception) {
        null
    }
}

fun Cursor.readNullableString(index: Int): String? {
    return try {
        if (isNull(index)) {
            null
        } else {
            getString(index)
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * Neither column is null-checked or wrapped in try, so both must exist. The pair is passed
 * straight to WeplanDate.
 */
fun Cursor.readDateColumn(
    timestampColumnName: String,
    timezoneColumnName: String
): WeplanDate {
    return WeplanDate(
        getLong(getColumnIndex(timestampColumnName)),
        getString(getColumnIndex(timezoneColumnName))
    )
}

fun Cursor.readNetworkCoverageColumn(
    networkColumnName: String,
    coverageColumnName: String
): NetworkInfo2 {
    // Both columns are read directly and must exist. Mapping the two ints is left to
    // NetworkInfo2.
    return NetworkInfo2.fromCodes(
        getInt(getColumnIndex(networkColumnName)),
        getInt(getColumnIndex(coverageColumnName))
    )
}

/**
 * Reads the column as is, with no null or missing-column handling, the same as readIntValueColumn.
 */
fun Cursor.readIntColumn(columnName: String): Int {
    return getInt(getColumnIndex(columnName))
}

/**
 * Declared infix, so it can be called as cursor readOptionalEnumColumn name. A NULL cell gives
 * null, with no default value.
 */
infix fun Cursor.readOptionalEnumColumn(columnName: String): ThroughputSettings? {
    return readNullableString(getColumnIndex(columnName))?.run {
        ThroughputSettings.fromJson(this)
    }
}

infix fun Cursor.readOptionalTypeColumn(columnName: String): ThroughputSessionStats? {
    return readNullableString(getColumnIndex(columnName))?.run {
        ThroughputSessionStats.fromJson(this)
    }
}

fun Cursor.readConnectionTypeColumn(columnName: String): TrafficSession.TrafficDirection {
    return readNullableInt(getColumnIndex(columnName))?.run {
        TrafficSession.TrafficDirection.fromCode(this)
    } ?: TrafficSession.TrafficDirection.Unknown
}

fun Cursor.readOptionalCellIdentityColumn(columnName: String): WifiInfo2? {
    return readNullableString(getColumnIndex(columnName))?.run {
        WifiInfo2.fromJsonString(this)
    }
}

/**
 * Unlike readCellColumn, a NULL cell here yields null instead of an unknown cell.
 */
fun Cursor.readCellIdentityColumn(columnName: String): Cell? {
    return readNullableString(getColumnIndex(columnName))?.run {
        Cell.fromJson(this)
    }
}

fun Cursor.readRadioTypeColumn(columnName: String): ConnectionType3 {
    return readNullableInt(getColumnIndex(columnName))?.run {
        ConnectionType3.fromCode(this)
    } ?: ConnectionType3.UNKNOWN
}

fun Cursor.readSimpleStateColumn(columnName: String): ConnectivityInfo {
    return readNullableString(getColumnIndex(columnName))?.run {
        ConnectivityInfo.fromJson(this)
    } ?: ConnectivityInfo.UnknownConnectivityInfo
}

/**
 * toNetworkInfo is the companion extension imported from NetworkInfo4, applied to the string that
 * was read.
 */
fun Cursor.readStateEnumColumn(columnName: String): NetworkInfo4 {
    return readNullableString(getColumnIndex(columnName))?.run {
        toNetworkInfo()
    } ?: NetworkInfo4.UnknownNetworkInfo
}

fun Cursor.readTypeEnumColumn(columnName: String): DuplexMode {
    return readNullableInt(getColumnIndex(columnName))?.run {
        DuplexMode.from(this)
    } ?: DuplexMode.Unknown
}

/**
 * The nullable string is passed through as is, so LocationReadable.deserialize decides the result for NULL.
 */
fun Cursor.readLocationColumn(columnName: String): LocationReadable? {
    return LocationReadable.deserialize(readNullableString(getColumnIndex(columnName)))
}

fun Cursor.readCoverageColumn(columnName: String): DetectedActivityType {
    return readNullableInt(getColumnIndex(columnName))?.run {
        DetectedActivityType.fromCode(this)
    } ?: DetectedActivityType.UNKNOWN
}

/**
 * List columns hold serialized text. NULL yields an empty list, so callers never get null here.
 */
fun Cursor.readNeighbourCellsColumn(columnName: String): List<NeighbourCell> {
    return readNullableString(getColumnIndex(columnName))?.run {
        NeighbourCell.deserializeList(this)
    } ?: emptyList()
}

fun Cursor.readCellKindColumn(columnName: String): FrequencyRange {
    return readNullableInt(getColumnIndex(columnName))?.run {
        FrequencyRange.fromCode(this)
    } ?: FrequencyRange.Unknown
}

fun Cursor.readNoneCellColumn(columnName: String): RestrictionState {
    return readNullableInt(getColumnIndex(columnName))?.run {
        RestrictionState.fromCode(this)
    } ?: RestrictionState.None
}

fun Cursor.readLevelColumn(columnName: String): CallDirection {
    return readNullableInt(getColumnIndex(columnName))?.run {
        CallDirection.fromValue(this)
    } ?: CallDirection.UNKNOWN
}

fun Cursor.readOptionalStringEnumColumn(columnName: String): ConnectionTestResult? {
    return readNullableString(getColumnIndex(columnName))?.run {
        ConnectionTestResult.fromJsonString(this)
    }
}

fun Cursor.readPlainTypeColumn(columnName: String): RingerMode {
    return readNullableInt(getColumnIndex(columnName))?.run {
        RingerMode.fromValue(this)
    } ?: RingerMode.Unknown
}

fun Cursor.readModeColumn(columnName: String): RoamingType {
    return readNullableInt(getColumnIndex(columnName))?.run {
        RoamingType.fromCode(this)
    } ?: RoamingType.Unknown
}

fun Cursor.readScanWifiListColumn(columnName: String): List<ScanWifiData> {
    return readNullableString(getColumnIndex(columnName))?.run {
        ScanWifiData.fromJsonList(this)
    } ?: emptyList()
}

fun Cursor.readKindColumn(columnName: String): ScreenState {
    return readNullableInt(getColumnIndex(columnName))?.run {
        ScreenState.fromCode(this)
    } ?: ScreenState.UNKNOWN
}

fun Cursor.readSimpleKindColumn(columnName: String): ScreenUsageInfo {
    return readNullableString(getColumnIndex(columnName))?.run {
        ScreenUsageInfo.fromJson(this)
    } ?: ScreenUsageInfo.Empty
}

fun Cursor.readIntValueColumn(columnName: String): Int {
    return getInt(getColumnIndex(columnName))
}

/**
 * The non-null return type needs a column that is present and not NULL.
 */
fun Cursor.readStringColumn(columnName: String): String {
    return getString(getColumnIndex(columnName))
}

/**
 * Same empty-list fallback as the neighbour cell and Wi-Fi scan readers.
 */
fun Cursor.readSensorEventListColumn(columnName: String): List<SensorEventInfo> {
    return readNullableString(getColumnIndex(columnName))?.run {
        SensorEventInfo.fromJsonList(this)
    } ?: emptyList()
}

fun Cursor.readCellStatusColumn(columnName: String): CellStatus {
    return readNullableString(getColumnIndex(columnName))?.run {
        CellStatus.parse(this)
    } ?: CellStatus.UnknownCellStatus
}

/**
 * NULL maps to SimNetworkInfo.UnknownSimNetwork; otherwise SimNetworkInfo parses the text.
 */
fun Cursor.readSimNetworkInfoColumn(columnName: String): SimNetworkInfo {
    return readNullableString(getColumnIndex(columnName))?.run {
        SimNetworkInfo.parse(this)
    } ?: SimNetworkInfo.UnknownSimNetwork
}
