/*
 * Rebuilds rows of a stored phone-call table as CellMetrics objects, to be used by a table
 * migration run through the inherited TableMigration base. fromCursor is the entry point. It reads
 * one cursor row into a PhoneCallRecord for the end of the call and the call totals. It also
 * builds a CallStartDimensions snapshot from the same row's start-side columns. Both classes keep
 * only the values the table stores and answer every other interface member with a fixed unknown,
 * false, zero or empty value. Their service state and cell environment are rebuilt on each access
 * from the stored network info and cell data.
 */
package com.zalrobex.weplansdk

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.database.sdk.changes.WeplanSdkDatabaseChange
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PhoneCallEntity
import com.zalrobex.utils.date.WeplanDate
import com.j256.ormlite.support.ConnectionSource

/**
 * Migrates the phone-call table by mapping each row to CellMetrics. The constructor passes the
 * base class a lambda that creates an empty PhoneCallEntity, along with the connection source and
 * database.
 */
internal class PhoneCallDatabaseChange(
    connectionSource: ConnectionSource,
    database: SQLiteDatabase
) : WeplanSdkDatabaseChange.TableMigration<PhoneCallEntity, CellMetrics>(
    connectionSource,
    database,
    { PhoneCallEntity() }
) {

    // Reads only the cursor's current row and never moves the cursor, so the caller must position
    // it before each call.
    override fun fromCursor(cursor: Cursor): CellMetrics = cursor.readPhoneCall()

    // Reads columns by name, so the layout holds no matter how the table's columns are ordered.
    // Nullable numeric columns fall back to zero through the elvis operator. For example, a NULL
    // duration_3g makes get3gDurationInMillis() return 0, and a NULL handover_count gives a
    // handover count of 0. Flags are read through isPositiveColumn. Columns ending in _end feed
    // this record, and the _start columns go to readStartDimensions.
    private fun Cursor.readPhoneCall(): CellMetrics = PhoneCallRecord(
        subscriptionId = readIntColumn("subscription_id"),
        isDualSim = isPositiveColumn(getColumnIndex("is_dual_sim")),
        type = readLevelColumn("type"),
        handOverCount = readNullableInt(getColumnIndex("handover_count")) ?: 0,
        offhookTimeInMillis = readNullableLong(getColumnIndex("offhook_time")) ?: 0,
        hasCsfb = isPositiveColumn(getColumnIndex("has_csfb")),
        csfbTimeInMillis = readNullableLong(getColumnIndex("csfb_time")) ?: 0,
        duration2gInMillis = readNullableLong(getColumnIndex("duration_2g")) ?: 0,
        duration3gInMillis = readNullableLong(getColumnIndex("duration_3g")) ?: 0,
        duration4gInMillis = readNullableLong(getColumnIndex("duration_4g")) ?: 0,
        duration5gInMillis = readNullableLong(getColumnIndex("duration_5g")) ?: 0,
        wifiDurationInMillis = readNullableLong(getColumnIndex("duration_wifi")) ?: 0,
        unknownDurationInMillis = readNullableLong(getColumnIndex("duration_unknown")) ?: 0,
        callStartDate = readDateColumn("timestamp_start", "timezone"),
        startDimensions = readStartDimensions(),
        date = readDateColumn("timestamp", "timezone"),
        cellData = readCellColumn("cell_data_end"),
        wifiData = readOptionalCellIdentityColumn("wifi_end"),
        neighbouringCells = readNeighbourCellsColumn("neighbouring_cells_end"),
        deviceSnapshot = readStateEnumColumn("device"),
        connection = readRadioTypeColumn("connection_type_end"),
        mobility = readCoverageColumn("mobility_end"),
        simConnectionStatus = readSimNetworkInfoColumn("sim_connection_status"),
        isDataSubscription = isPositiveColumn(getColumnIndex("data_subscription")),
        volteAvailable = isPositiveColumn(getColumnIndex("volte_available_end")),
        voWifiAvailable = isPositiveColumn(getColumnIndex("vowifi_available_end")),
        callType = readNoneEnumColumn("call_type"),
        networkInfo = readNetworkCoverageColumn("network_type_end", "coverage_end")
    )

    // Builds the start snapshot from the same row. Its date uses timestamp_start with the shared
    // timezone column, so it always equals the record's callStartDate. data_subscription and
    // call_type exist only once in the table, so the start and end views report the same values
    // for them.
    private fun Cursor.readStartDimensions(): CellSnapshot = CallStartDimensions(
        date = readDateColumn("timestamp_start", "timezone"),
        cellData = readCellColumn("cell_data_start"),
        wifiData = readOptionalCellIdentityColumn("wifi_start"),
        neighbouringCells = readNeighbourCellsColumn("neighbouring_cells_start"),
        connection = readRadioTypeColumn("connection_type_start"),
        mobility = readCoverageColumn("mobility_start"),
        isDataSubscription = isPositiveColumn(getColumnIndex("data_subscription")),
        volteAvailable = isPositiveColumn(getColumnIndex("volte_available_start")),
        voWifiAvailable = isPositiveColumn(getColumnIndex("vowifi_available_start")),
        callType = readNoneEnumColumn("call_type"),
        networkInfo = readNetworkCoverageColumn("network_type_start", "coverage_start")
    )

    // Holds the end-of-call state plus per-call totals. Values not kept in the table are fixed to
    // unknown constants rather than read from the row.
    private class PhoneCallRecord(
        override val subscriptionId: Int,
        private val isDualSim: Boolean,
        private val type: CallDirection,
        private val handOverCount: Int,
        private val offhookTimeInMillis: Long,
        private val hasCsfb: Boolean,
        private val csfbTimeInMillis: Long,
        private val duration2gInMillis: Long,
        private val duration3gInMillis: Long,
        private val duration4gInMillis: Long,
        private val duration5gInMillis: Long,
        private val wifiDurationInMillis: Long,
        private val unknownDurationInMillis: Long,
        private val callStartDate: WeplanDate,
        override val startDimensions: CellSnapshot,
        override val date: WeplanDate,
        private val cellData: CellData,
        override val wifiData: WifiInfo2?,
        override val neighbouringCells: List<NeighbourCell>,
        override val deviceSnapshot: NetworkInfo4,
        override val connection: ConnectionType3,
        override val mobility: DetectedActivityType,
        override val simConnectionStatus: SimNetworkInfo,
        private val isDataSubscription: Boolean,
        override val volteAvailable: Boolean,
        override val voWifiAvailable: Boolean,
        override val callType: CallType,
        private val networkInfo: NetworkInfo2
    ) : CellMetrics {
        // This is the only mutable property here. It starts as the empty value provider and may be
        // replaced by whoever holds the record.
        override var serializationPolicy: DefaultValueProvider = DefaultValueProvider.EmptyValueProvider.INSTANCE
        override val processStatusInfo: NetworkState = NetworkState.UnknownNetworkState
        // Creates a new CallServiceState on every read, so the result reflects networkInfo and
        // nothing else from the row.
        override val serviceState: CellStatus
            get() = CallServiceState(networkInfo)
        override val dataConnectivity: ConnectivityInfo = ConnectivityInfo.UnknownConnectivityInfo
        override val dataActivity: DataActivity = DataActivity.UNKNOWN
        // Each per-technology duration is returned exactly as read, which means 0 when its column
        // was NULL.
        override fun get2gDurationInMillis(): Long = duration2gInMillis
        override fun get3gDurationInMillis(): Long = duration3gInMillis
        override fun get4gDurationInMillis(): Long = duration4gInMillis
        override fun get5gDurationInMillis(): Long = duration5gInMillis
        override fun getWifiDurationInMillis(): Long = wifiDurationInMillis
        override fun getUnknownDurationInMillis(): Long = unknownDurationInMillis
        override fun getCallStartDate(): WeplanDate = callStartDate
        override fun isDualSim(): Boolean = isDualSim
        override fun getType(): CallDirection = type
        override fun getHandOverCount(): Int = handOverCount
        override fun getOffhookTimeInMillis(): Long = offhookTimeInMillis
        override fun getCsfbTimeInMillis(): Long = csfbTimeInMillis
        override fun isDataSubscription(): Boolean = isDataSubscription
        override val callStatus: CallState2 = CallState2.Unknown
        // Always returns an empty list. The stored cell reaches callers only through
        // cellEnvironment and location.
        override fun getCellDataList(): List<Cell> = emptyList()
        // Returns null when cellData.toCell() yields null. Otherwise it wraps that one cell as the
        // primary cell, with no fallback, neighbour or secondary cells. Neighbours stay available
        // separately through neighbouringCells.
        override val cellEnvironment: CellSnapshot2?
            get() = cellData.toCell()?.let { PrimaryCellEnvironment(it) }
        // Recomputed from cellData on each access instead of being stored as a field.
        override val location: LocationReadable?
            get() = cellData.location
        override val screenState: ScreenState = ScreenState.UNKNOWN
        override val trigger: SdkEventType = SdkEventType.Call
        override fun hasCsFallback(): Boolean = hasCsfb
        // Derived once at construction from whether wifiData is present. A row whose wifi_end
        // column reads as null gives false.
        private val isWifiEnabled: Boolean = wifiData != null
        override fun isWifiEnabled(): Boolean = isWifiEnabled

        // Minimal environment that holds only the primary cell recovered from the stored cell
        // data.
        private class PrimaryCellEnvironment(private val cell: Cell) : CellSnapshot2 {
            override fun getPrimaryCell(): Cell = cell
            override fun getPrimaryFallbackCell(): Cell? = null
            override fun getNeighbourCellList(): List<Cell> = emptyList()
            override fun getSecondaryCellList(): List<Cell> = emptyList()
        }

        // Only data coverage and data radio technology come from the stored network info. The
        // technology is mapped from networkInfo.id by RadioTechnology.fromNetworkType. Every
        // voice, roaming, channel and carrier value is a fixed unknown or zero.
        private class CallServiceState(private val networkInfo: NetworkInfo2) : CellStatus {
            override val isRegistered: Boolean = false
            override val connectionStatus: RoamingType = RoamingType.Unknown
            override val channel: Int = 0
            override val dataCoverage: CoverageType2
                get() = networkInfo.coverage
            override val dataRadioTechnology: RadioTechnology
                get() = RadioTechnology.fromNetworkType(networkInfo.id)
            override val nrState: RestrictionState = RestrictionState.None
            override val voiceCoverage: CoverageType2 = CoverageType2.COVERAGE_UNKNOWN
            override val voiceRadioTechnology: RadioTechnology =
                RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
            override val cellType: DuplexMode = DuplexMode.Unknown
            override val neighbourCells: List<Cell> = emptyList()
            override val coverageStatus: RoamingType = RoamingType.Unknown
            override val carrierType: FrequencyRange = FrequencyRange.Unknown
            override val serviceState: StateFlags = StateFlags.UnknownStateFlags
            /**
             * Both isRegistered and isUnknown are fixed to false here.
             */
            override val isUnknown: Boolean = false
        }
    }

    // Snapshot of the network at call start, built only from the _start columns plus the shared
    // timestamp, timezone, data_subscription and call_type columns.
    private class CallStartDimensions(
        override val date: WeplanDate,
        private val cellData: CellData,
        override val wifiData: WifiInfo2?,
        override val neighbouringCells: List<NeighbourCell>,
        override val connection: ConnectionType3,
        override val mobility: DetectedActivityType,
        private val isDataSubscription: Boolean,
        override val volteAvailable: Boolean,
        override val voWifiAvailable: Boolean,
        override val callType: CallType,
        private val networkInfo: NetworkInfo2
    ) : CellSnapshot {
        override val processStatusInfo: NetworkState = NetworkState.UnknownNetworkState
        override val serviceState: CellStatus
            get() = CallServiceState(networkInfo)
        override val dataConnectivity: ConnectivityInfo = ConnectivityInfo.UnknownConnectivityInfo
        override val dataActivity: DataActivity = DataActivity.UNKNOWN
        override val callStatus: CallState2 = CallState2.Unknown
        override val cellEnvironment: CellSnapshot2?
            get() = cellData.toCell()?.let { PrimaryCellEnvironment(it) }
        /**
         * The device column is read only for the end record, so the start snapshot always reports
         * an unknown device state.
         */
        override val deviceSnapshot: NetworkInfo4 = NetworkInfo4.UnknownNetworkInfo
        override val location: LocationReadable?
            get() = cellData.location
        override val screenState: ScreenState = ScreenState.UNKNOWN
        /**
         * SIM connection status is likewise stored only once and kept on the end record, so the
         * start snapshot reports it as unknown.
         */
        override val simConnectionStatus: SimNetworkInfo = SimNetworkInfo.UnknownSimNetwork
        override val trigger: SdkEventType = SdkEventType.Call
        /**
         * As on the end record, this is true only when the wifi_start column produced non-null
         * data.
         */
        private val isWifiEnabled: Boolean = wifiData != null
        override fun isWifiEnabled(): Boolean = isWifiEnabled
        override fun isDataSubscription(): Boolean = isDataSubscription

        /**
         * Separate copy of the end record's primary-cell wrapper. A change to either copy has to
         * be repeated in the other to keep both snapshots consistent.
         */
        private class PrimaryCellEnvironment(private val cell: Cell) : CellSnapshot2 {
            override fun getPrimaryCell(): Cell = cell
            override fun getPrimaryFallbackCell(): Cell? = null
            override fun getNeighbourCellList(): List<Cell> = emptyList()
            override fun getSecondaryCellList(): List<Cell> = emptyList()
        }

        /**
         * Same mapping as the end record's service state, but fed from the network_type_start and
         * coverage_start columns through networkInfo. Edits must be kept in step with the other
         * copy.
         */
        private class CallServiceState(private val networkInfo: NetworkInfo2) : CellStatus {
            override val isRegistered: Boolean = false
            override val connectionStatus: RoamingType = RoamingType.Unknown
            override val channel: Int = 0
            override val dataCoverage: CoverageType2
                get() = networkInfo.coverage
            override val dataRadioTechnology: RadioTechnology
                get() = RadioTechnology.fromNetworkType(networkInfo.id)
            override val nrState: RestrictionState = RestrictionState.None
            override val voiceCoverage: CoverageType2 = CoverageType2.COVERAGE_UNKNOWN
            override val voiceRadioTechnology: RadioTechnology =
                RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
            override val cellType: DuplexMode = DuplexMode.Unknown
            override val neighbourCells: List<Cell> = emptyList()
            override val coverageStatus: RoamingType = RoamingType.Unknown
            override val carrierType: FrequencyRange = FrequencyRange.Unknown
            override val serviceState: StateFlags = StateFlags.UnknownStateFlags
            override val isUnknown: Boolean = false
        }
    }
}
