/*
 * Migrates stored location-and-cell snapshot rows: the migration base class is given the
 * LocationCellEntity constructor, and fromCursor turns the cursor's current row into a
 * CellDataProvider. Each column is decoded by its own reader, and the values are gathered into a
 * SnapshotModel. Fields the table does not hold get fixed defaults.
 */
package com.zalrobex.weplansdk

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.database.sdk.changes.WeplanSdkDatabaseChange
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationCellEntity
import com.zalrobex.utils.date.WeplanDate
import com.j256.ormlite.support.ConnectionSource

internal class SnapshotDatabaseChange2(connectionSource: ConnectionSource, database: SQLiteDatabase) :
    WeplanSdkDatabaseChange.TableMigration<LocationCellEntity, CellDataProvider>(connectionSource, database, ::LocationCellEntity) {

    /**
     * Reads only the row the cursor currently points at; moving the cursor is left to the caller.
     */
    override fun fromCursor(cursor: Cursor): CellDataProvider = cursor.readModel()

    private fun Cursor.readModel(): CellDataProvider {
        val model = run {
            val sdkVersion: Int = readIntValueColumn("sdk_version")
            val sdkVersionName: String = readStringColumn("sdk_version_name")

            // Unlike the neighbouring fields, geohash and the real-time flag are read by column
            // index directly instead of through a named-column helper.
            val geohash: String = getString(getColumnIndex("geohash"))
            val isRealTimeCellIdentity = isPositiveColumn(getColumnIndex("is_real_time_cell"))

            // latest_carrier_cell and current_cell both go through the same cell reader and may
            // come back null.
            val latestCarrierCell: Cell? = readCellIdentityColumn("latest_carrier_cell")

            val currentSecondaryCells: List<NeighbourCell> = readNeighbourCellsColumn("secondary_cells")

            val primaryCell: Cell? = readCellIdentityColumn("current_cell")

            // The !! makes a row without a readable location throw NullPointerException, so that
            // row cannot become a model.
            val location: LocationReadable = readLocationColumn("location")!!

            val wifiData: WifiInfo2? = readOptionalCellIdentityColumn("wifi")
            val connection: ConnectionType3 = readRadioTypeColumn("connection")
            val dataConnectivity: ConnectivityInfo = readSimpleStateColumn("data_connectivity")
            val deviceSnapshot: NetworkInfo4 = readStateEnumColumn("device")
            val serviceState: CellStatus = readCellStatusColumn("service_state")
            val screenState: ScreenState = readKindColumn("screen")
            val mobility: DetectedActivityType = readCoverageColumn("mobility")
            val callStatus: CallState2 = readIntEnumColumn("call_status")
            // The date is built from two columns, the stored timestamp and its timezone.
            val date: WeplanDate = readDateColumn("timestamp", "timezone")
            val simConnectionStatus: SimNetworkInfo = readSimNetworkInfoColumn("data_sim_connection_status")

            // processStatusInfo has no column here, so every migrated model gets
            // UnknownNetworkState.
            SnapshotModel(
                sdkVersion = sdkVersion,
                sdkVersionName = sdkVersionName,
                location = location,
                geohash = geohash,
                isRealTimeCellIdentity = isRealTimeCellIdentity,
                currentSecondaryCells = currentSecondaryCells,
                latestCarrierCell = latestCarrierCell,
                primaryCell = primaryCell,
                wifiData = wifiData,
                connection = connection,
                processStatusInfo = NetworkState.UnknownNetworkState,
                dataConnectivity = dataConnectivity,
                deviceSnapshot = deviceSnapshot,
                serviceState = serviceState,
                screenState = screenState,
                mobility = mobility,
                callStatus = callStatus,
                date = date,
                simConnectionStatus = simConnectionStatus
            )
        }

        return model
    }

}
