/*
 * Reads stored connection snapshot rows back into PingKpi objects for a table migration built on
 * PingEntity. fromCursor hands each row to toModel, which reads every stored column with a typed
 * cursor reader and wraps the values in ConnectionSnapshotImpl. Fields with no stored column get
 * fixed defaults there, and the cell environment is rebuilt from the stored cell data each time it
 * is read.
 */
package com.zalrobex.weplansdk

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.zalrobex.sdk.core.database.sdk.changes.WeplanSdkDatabaseChange
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity
import com.zalrobex.utils.date.WeplanDate
import com.j256.ormlite.support.ConnectionSource

/**
 * Reads stored snapshot rows back as PingKpi models. PingEntity is the entity this migration is
 * built with.
 */
internal class ConnectionSnapshotMapper(connectionSource: ConnectionSource, database: SQLiteDatabase) : WeplanSdkDatabaseChange.TableMigration<PingEntity, PingKpi>(
    connectionSource,
    database,
    { PingEntity() }
) {

    // Holds one decoded row; values not read from the row are constants, such as subscription id
    // 0, IPv4, an Unknown trigger and an empty destination and host test id.
    private class ConnectionSnapshotImpl(
        override val sdkVersion: Int,
        override val sdkVersionName: String,
        override val pingInfo: ConnectionTestResult,
        override val network: NetworkInfo2,
        private val cellData: CellData,
        override val wifiData: WifiInfo2?,
        override val connection: ConnectionType3,
        override val dataConnectivity: ConnectivityInfo,
        override val deviceSnapshot: NetworkInfo4,
        override val serviceState: CellStatus,
        override val screenState: ScreenState,
        override val mobility: DetectedActivityType,
        override val callStatus: CallState2,
        override val date: WeplanDate,
        override val simConnectionStatus: SimNetworkInfo
    ) : PingKpi {

        override var serializationPolicy: DefaultValueProvider = DefaultValueProvider.EmptyValueProvider.INSTANCE

        override val callType: CallType = CallType.None

        /**
         * Built anew on each access; it wraps only a primary cell, or is null when the stored cell
         * data yields no cell.
         */
        override val cellEnvironment: CellSnapshot2?
            get() = cellData.toCell()?.let { CellEnvironmentImpl(it) }

        override val dataActivity: DataActivity = DataActivity.UNKNOWN

        override val destination: String = ""

        override val hostTestId: String = ""

        override val ipVersion: IpVersion = IpVersion.IpV4

        /**
         * Taken from the stored cell data; isGeoReferenced reads it and answers false when it is
         * null.
         */
        override val location: LocationReadable?
            get() = cellData.location

        override val origin: TriggerSource = TriggerSource.Unknown

        override val pingParams: SampleStats = SampleStats.EmptySampleStats

        override val processStatusInfo: NetworkState = NetworkState.UnknownNetworkState

        /**
         * Returns getTotalLatency() rather than a stored value.
         */
        override val genBytesUsedEstimated: Long
            get() = getTotalLatency()

        override val subscriptionId: Int = 0

        override val trigger: SdkEventType = SdkEventType.Unknown

        override fun isDataSubscription(): Boolean = true

        /**
         * Wi-Fi counts as enabled only when a wifi_info value was read.
         */
        override fun isWifiEnabled(): Boolean = wifiData != null

        override fun isGeoReferenced(): Boolean = location?.isValid() ?: false

        /**
         * Exposes the one stored cell as the primary cell; the neighbour and secondary lists are
         * empty and there is no fallback cell.
         */
        private class CellEnvironmentImpl(private val primaryCell: Cell) : CellSnapshot2 {

            override fun getNeighbourCellList(): List<Cell> = emptyList()

            override fun getPrimaryCell(): Cell = primaryCell

            override fun getPrimaryFallbackCell(): Cell? = null

            override fun getSecondaryCellList(): List<Cell> = emptyList()
        }
    }

    // Each call converts the row that the cursor currently points at.
    override fun fromCursor(cursor: Cursor): PingKpi = cursor.toModel()

    private fun Cursor.toModel(): PingKpi {
        val sdkVersion = this.readIntValueColumn("sdk_version")
        val sdkVersionName = this.readStringColumn("sdk_version_name")
        val connection = this.readRadioTypeColumn("connection")
        val mobility = this.readCoverageColumn("mobility_status")
        // The date is built from two columns, the timestamp and its timezone.
        val date = this.readDateColumn("timestamp", "timezone")
        val network = this.readNetworkCoverageColumn(
            "network",
            "coverage"
        )
        val wifiData = this.readOptionalCellIdentityColumn("wifi_info")
        val simDataConnection = this.readSimNetworkInfoColumn("data_sim_connection_status")
        val dataConnectivity = this.readSimpleStateColumn("data_connectivity")
        val deviceSnapshot = this.readStateEnumColumn("device")
        val serviceState = this.readCellStatusColumn("service_state")
        val cellData = this.readCellColumn("cell_data")
        val screenState = this.readKindColumn("screen_state")
        val callStatus = this.readIntEnumColumn("call_state")
        // The !! throws a NullPointerException for a row whose ping_info reads as null, so that
        // row is not converted.
        val pingResult = this.readOptionalStringEnumColumn("ping_info")!!

        return ConnectionSnapshotImpl(
            sdkVersion = sdkVersion,
            sdkVersionName = sdkVersionName,
            pingInfo = pingResult,
            network = network,
            cellData = cellData,
            wifiData = wifiData,
            connection = connection,
            dataConnectivity = dataConnectivity,
            deviceSnapshot = deviceSnapshot,
            serviceState = serviceState,
            screenState = screenState,
            mobility = mobility,
            callStatus = callStatus,
            date = date,
            simConnectionStatus = simDataConnection
        )
    }
}
