/*
 * Persists one cell status snapshot as a location_cell row and reads it back as a
 * CellDataProvider. setCustomData flattens a CellStatus2 into columns, storing the cells as JSON
 * text. The getters rebuild cell objects from that text on every access. The row id,
 * isGeoReferenced and location come from EventSyncableEntity.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.weplansdk.CellDataProvider
import com.zalrobex.weplansdk.CellStatus2
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "location_cell")
internal class LocationCellEntity: EventSyncableEntity<CellStatus2>(), CellDataProvider {

    object Field {
        const val IS_REAL_TIME_CELL = "is_real_time_cell"
        const val LATEST_CARRIER_CELL = "latest_carrier_cell"
        const val NEIGHBOURING_CELLS = "secondary_cells"
        const val GEO_HASH = "geohash"
        const val CELL_ID = "cell_id"
    }

    @DatabaseField(columnName = Field.IS_REAL_TIME_CELL)
    private var isRealTimeCell: Boolean = false

    @DatabaseField(columnName = Field.LATEST_CARRIER_CELL)
    private var latestCarrierCellJson: String? = null

    /**
     * The column is named secondary_cells. It holds the JSON written by NeighbourCell.serialize.
     */
    @DatabaseField(columnName = Field.NEIGHBOURING_CELLS)
    private var neighbouringCellsLegacy: String? = null

    /**
     * Int.MAX_VALUE as a Long is the value kept when no cell id is available, and setCustomData
     * writes the same fallback.
     */
    @DatabaseField(columnName = Field.CELL_ID)
    private var cellId: Long = Int.MAX_VALUE.toLong()

    @DatabaseField(columnName = Field.GEO_HASH)
    final override var geohash: String = ""
        private set

    /**
     * The cell id is taken from cellSdk first, then from latestCarrierCell, and otherwise falls
     * back to Int.MAX_VALUE. So a status that has neither cell stores that fallback.
     */
    override fun setCustomData(syncableInfo: CellStatus2) {
        cellId = syncableInfo.cellSdk?.cellId
            ?: syncableInfo.latestCarrierCell?.cellId
            ?: Int.MAX_VALUE.toLong()

        geohash = syncableInfo.geohash
        isRealTimeCell = syncableInfo.isRealTimeCellIdentity
        latestCarrierCellJson = syncableInfo.latestCarrierCell?.toJsonString()
        neighbouringCellsLegacy = NeighbourCell.serialize(syncableInfo.currentSecondaryCells)
    }

    /**
     * A null column yields an empty list; otherwise the JSON is parsed again on every read.
     */
    override val currentSecondaryCells: List<NeighbourCell>
        get() = neighbouringCellsLegacy?.let {
            NeighbourCell.deserializeList(it)
        } ?: listOf()

    override val isRealTimeCellIdentity: Boolean
        get() = isRealTimeCell

    override val latestCarrierCell: Cell?
        get() = Cell.fromJson(latestCarrierCellJson)

    fun getId(): Int {
        return getRowId()
    }

    /**
     * This delegates to the implementation inherited from EventSyncableEntity.
     */
    override fun isGeoReferenced(): Boolean = super<EventSyncableEntity>.isGeoReferenced()

    /**
     * The !! throws NullPointerException when the base entity holds no location.
     */
    override val location: LocationReadable
        get() = super.location!!
}
