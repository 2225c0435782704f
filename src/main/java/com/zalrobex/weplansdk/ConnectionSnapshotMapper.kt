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
 * Reads stored snapshot rows back as CellSource models. PingEntity is the entity this migration is
 * built with.
 */
internal class ConnectionSnapshotMapper(connectionSource: ConnectionSource, database: SQLiteDatabase) : WeplanSdkDatabaseChange.TableMigration<PingEntity, CellSource>(
    connectionSource,
    database,
    { PingEntity() }
) {

    // Holds only the values a row stores. Members with no column behind them return fixed
    // defaults.
    private class ConnectionSnapshotImpl(
        private val sdkVersion: Int,
        private val sdkVersionName: String,
        private val pingInfo: ConnectionTestResult,
        private val network: NetworkInfo2,
        private val cellData: CellData,
        private val wifiData: WifiInfo2?,
        private val connection: ConnectionType3,
        private val dataConnectivity: ConnectivityInfo,
        private val deviceSnapshot: NetworkInfo4,
        private val serviceState: CellStatus,
        private val screenState: ScreenState,
        private val mobility: DetectedActivityType,
        private val callStatus: CallState2,
        private val date: WeplanDate,
        private val simConnectionStatus: SimNetworkInfo
    ) : CellSource {

        /**
         * Mutable so a caller can switch the policy. It starts with the empty-value provider.
         */
        override var serializationPolicy: DefaultValueProvider = DefaultValueProvider.EmptyValueProvider.INSTANCE

        override fun getCallStatus(): CallState2 = callStatus

        override fun getCallType(): CallType = CallType.None

        /**
         * Only the primary cell is kept, and the result is null when the row has no cell.
         */
        override fun getCellEnvironment(): CellSnapshot2? =
            cellData.cell?.let { CellEnvironmentImpl(it) }

        override fun getConnection(): ConnectionType3 = connection

        override fun getDataActivity(): DataActivityEvent = DataActivityEvent.UNKNOWN

        override fun getDataConnectivity(): ConnectivityInfo = dataConnectivity

        override fun getDate(): WeplanDate = date

        override fun getDestination(): String? = null

        override fun getDeviceSnapshot(): NetworkInfo4 = deviceSnapshot

        override fun getHostTestId(): String = ""

        /**
         * Always IpV4 for these rows, since no column records the IP version.
         */
        override fun getIpVersion(): IpVersion = IpVersion.IpV4

        override fun getLocation(): LocationReadable? = cellData.location

        override fun getMobility(): DetectedActivityType = mobility

        override fun getNetwork(): NetworkInfo2 = network

        override fun getOrigin(): TriggerSource = TriggerSource.Unknown

        override fun getPingInfo(): ConnectionTestResult = pingInfo

        override fun getPingParams(): SampleStats? = null

        override fun getProcessStatusInfo(): NetworkState = NetworkState.UnknownNetworkState

        override fun getScreenState(): ScreenState = screenState

        override fun getSdkVersion(): Int = sdkVersion

        override fun getSdkVersionName(): String = sdkVersionName

        override fun getServiceState(): CellStatus = serviceState

        override fun getSimConnectionStatus(): SimNetworkInfo = simConnectionStatus

        /**
         * Subscription id 0 and isDataSubscription true are fixed, as no column is read for them.
         */
        override fun getSubscriptionId(): Int = 0

        override fun getTrigger(): SdkEventType = SdkEventType.Unknown

        override fun getWifiData(): WifiInfo2? = wifiData

        override fun isDataSubscription(): Boolean = true

        /**
         * Derived from the stored wifi data: a null wifi value means disabled.
         */
        override fun isWifiEnabled(): Boolean = getWifiData() != null

        private class CellEnvironmentImpl(private val primaryCell: Cell) : CellSnapshot2 {

            override fun getNeighbourCellList(): List<Cell> = emptyList()

            override fun getPrimaryCell(): Cell = primaryCell

            /**
             * No fallback, neighbour or secondary cells are stored, so these are always null or
             * empty.
             */
            override fun getPrimaryFallbackCell(): Cell? = null

            override fun getSecondaryCellList(): List<Cell> = emptyList()
        }
    }

    override fun fromCursor(cursor: Cursor): CellSource = cursor.toModel()

    private fun Cursor.toModel(): CellSource {
        val sdkVersion = this.readIntValueColumn("sdk_version")
        val sdkVersionName = this.readStringColumn("sdk_version_name")
        val connection = this.readRadioTypeColumn("connection")
        val mobility = this.readCoverageColumn("mobility_status")
        // The timestamp is paired with its timezone column to rebuild the date.
        val date = this.readDateColumn("timestamp", "timezone")
        // Network and coverage come from two columns combined into one value.
        val network = this.readNetworkCoverageColumn(
            "network",
            "coverage"
        )
        val wifiData = this.readOptionalCellIdentityColumn("wifi_info")
        val simDataConnection = this.readSimConnectionStatusColumn("data_sim_connection_status")
        val dataConnectivity = this.readSimpleStateColumn("data_connectivity")
        val deviceSnapshot = this.readStateEnumColumn("device")
        val serviceState = this.readServiceStateColumn("service_state")
        val cellData = this.readCellColumn("cell_data")
        val screenState = this.readKindColumn("screen_state")
        val callStatus = this.readIntEnumColumn("call_state")
        // ping_info is required. A null value throws NullPointerException and the row fails to
        // map.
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
