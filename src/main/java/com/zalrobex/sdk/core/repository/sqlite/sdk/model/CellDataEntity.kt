/*
 * Persists one aggregated cell-connection record in the ORMLite table "cell_data" and exposes it
 * as AggregatedData and CellDataManager.CellData. A new row is filled from a ConnectionSnapshot by
 * setCustomData and stamped with its aggregation slot by setAggregationInfo. Each later snapshot
 * for the same row is folded in by updateCellData. Ranges and the limited-coverage snapshot are
 * kept as flat columns (bounds and JSON strings) and rebuilt into objects when read.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.weplansdk.AggregatedData
import com.zalrobex.weplansdk.CellDataManager
import com.zalrobex.weplansdk.CellSnapshot2
import com.zalrobex.weplansdk.ConnectionSnapshot
import com.zalrobex.weplansdk.DbmThresholds
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "cell_data")
class CellDataEntity: EventSyncableEntity<ConnectionSnapshot>(), AggregatedData, CellDataManager.CellData {

    /**
     * Column names used by the ORMLite annotations below, and usable by queries built elsewhere.
     */
    object Field {
        const val ID = "_id"
        const val KEY = "key"
        const val DURATION = "duration"
        const val CELL_DBM_RANGE_START = "cell_dbm_range_start"
        const val CELL_DBM_RANGE_END = "cell_dbm_range_end"
        const val WIFI_RSSI_RANGE_START = "wifi_rssi_range_start"
        const val WIFI_RSSI_RANGE_END = "wifi_rssi_range_end"
        const val LIMITED_COVERAGE_PRIMARY_CELL = "limited_coverage_primary_cell"
        const val LIMITED_COVERAGE_SECONDARY_CELLS = "limited_coverage_secondary_cells"
        const val RECONNECTION_COUNTER = "reconnection"
        const val BYTES_IN = "bytes_in"
        const val BYTES_OUT = "bytes_out"
        const val APPHOST_LAUNCHES = "app_launches"
        const val APPHOST_FOREGROUND_MILLIS = "app_foreground_duration"
        const val IDLE_STATE_LIGHT = "idle_state_light"
        const val IDLE_STATE_DEEP = "idle_state_deep"
        const val IS_LATEST_COVERAGE_ON_CELL = "latest_coverage_on_cell"
        const val CREATION_TIMESTAMP = "creation_timestamp"
        const val AGGREGATION_TIMESTAMP = "aggregation_timestamp"
        const val GRANULARITY = "granularity"
    }

    @DatabaseField(columnName = Field.KEY)
    override var key: String = ""
        private set

    @DatabaseField(columnName = Field.CREATION_TIMESTAMP)
    private var creationTimestamp: Long = 0

    @DatabaseField(columnName = Field.AGGREGATION_TIMESTAMP)
    private var aggregationTimestamp: Long = 0

    @DatabaseField(columnName = Field.GRANULARITY)
    private var granularity: Int = 0

    override val granularityInMinutes: Int get() = granularity

    /**
     * The stored millis are combined with the timezone of the base entity's date, so both dates
     * share that timezone.
     */
    override val aggregationDate: WeplanDate
        get() = WeplanDate(aggregationTimestamp, super.date.timezone)

    override val creationDate: WeplanDate
        get() = WeplanDate(creationTimestamp, super.date.timezone)

    /**
     * Never null: falls back to CellSnapshot2.EmptyCellSnapshot when the base entity has no cell
     * environment.
     */
    override val cellEnvironment: CellSnapshot2
        get() = super.cellEnvironment ?: CellSnapshot2.EmptyCellSnapshot

    @DatabaseField(columnName = Field.CELL_DBM_RANGE_START)
    private var cellDbmRangeStart: Int = 0

    @DatabaseField(columnName = Field.CELL_DBM_RANGE_END)
    private var cellDbmRangeEnd: Int = 0

    /**
     * Built once on first read and cached, so bound changes made after the first access of
     * cellDbmRange are not reflected in it.
     */
    private val cellDbmRangeLazy by lazy {
        IntRange(
            cellDbmRangeStart,
            cellDbmRangeEnd
        )
    }

    override val cellDbmRange: IntRange
        get() = cellDbmRangeLazy

    @DatabaseField(columnName = Field.WIFI_RSSI_RANGE_START)
    private var wifiRssiRangeStart: Int? = null

    @DatabaseField(columnName = Field.WIFI_RSSI_RANGE_END)
    private var wifiRssiRangeEnd: Int? = null

    /**
     * Like the dBm range, this is cached on first read.
     */
    private val wifiRssiRangeLazy: IntRange? by lazy {
        // Only available when both bounds are stored
        val start = wifiRssiRangeStart ?: return@lazy null
        val end = wifiRssiRangeEnd ?: return@lazy null

        IntRange(start, end)
    }

    override val wifiRssiRange: IntRange?
        get() = wifiRssiRangeLazy

    @DatabaseField(columnName = Field.LIMITED_COVERAGE_PRIMARY_CELL)
    private var limitedCoveragePrimaryCell: String? = null

    @DatabaseField(columnName = Field.LIMITED_COVERAGE_SECONDARY_CELLS)
    private var limitedCoverageSecondaryCells: String? = null

    /**
     * Rebuilt from the stored JSON on every read; returns null when the primary cell JSON is
     * absent or does not parse, and an unparsed secondary list becomes empty.
     */
    override val limitedCellEnvironment: CellSnapshot2?
            get() {
            val cell = Cell.fromJson(limitedCoveragePrimaryCell)

            if (cell != null) {
                val list = limitedCoverageSecondaryCells?.let {
                    Cell.fromJsonList(it)
                } ?: emptyList()

                // Only the primary and secondary cells are stored, so neighbours are always empty
                // and there is no fallback cell.
                return object : CellSnapshot2 {
                    override fun getPrimaryCell(): Cell = cell
                    override fun getNeighbourCellList(): List<Cell> = emptyList()
                    override fun getPrimaryFallbackCell(): Cell? = null
                    override fun getSecondaryCellList(): List<Cell> = list
                }
            }
            return null
        }

    @DatabaseField(columnName = Field.RECONNECTION_COUNTER)
    private var reconnectionCounter: Int = 0

    override val cellReconnectionCounter: Int get() = reconnectionCounter

    @DatabaseField(columnName = Field.BYTES_IN)
    override var bytesIn: Long = 0L
        private set

    @DatabaseField(columnName = Field.BYTES_OUT)
    override var bytesOut: Long = 0L
        private set

    @DatabaseField(columnName = Field.DURATION)
    override var durationInMillis: Long = 0L
        private set

    @DatabaseField(columnName = Field.APPHOST_FOREGROUND_MILLIS)
    private var appHostForegroundDurationMillis: Long = 0L

    @DatabaseField(columnName = Field.APPHOST_LAUNCHES)
    override var appHostLaunches: Int = 0
        private set

    @DatabaseField(columnName = Field.IDLE_STATE_LIGHT)
    private var idleStateLight: Long = 0

    @DatabaseField(columnName = Field.IDLE_STATE_DEEP)
    private var idleStateDeep: Long = 0

    override val idleStateDeepDurationMillis: Long get() = idleStateDeep

    override val idleStateLightDurationMillis: Long get() = idleStateLight

    override val appHostForegroundDurationInMillis: Long get() = appHostForegroundDurationMillis

    @DatabaseField(columnName = Field.IS_LATEST_COVERAGE_ON_CELL)
    override var isLatestCoverageOnCell: Boolean = false
        private set

    /**
     * Gives a fresh entity the default dBm range from DbmThresholds; setCustomData or values
     * loaded from the database replace these bounds afterwards.
     */
    init {
        cellDbmRangeStart = DbmThresholds.intRange.first
        cellDbmRangeEnd = DbmThresholds.intRange.last
    }

    fun getId(): Int = getRowId()

    override fun isGeoReferenced(): Boolean = super<EventSyncableEntity>.isGeoReferenced()

    /**
     * Seeds the row from the first snapshot: most values are assigned, the reconnection counter
     * starts at 0, and launches and idle durations are added to their current values.
     */
    override fun setCustomData(syncableInfo: ConnectionSnapshot) {
        key = syncableInfo.key
        bytesIn = syncableInfo.bytesIn
        bytesOut = syncableInfo.bytesOut
        reconnectionCounter = 0
        durationInMillis = syncableInfo.durationInMillis
        appHostForegroundDurationMillis = syncableInfo.appHostForegroundDurationInMillis
        appHostLaunches += syncableInfo.appHostLaunches
        idleStateLight += syncableInfo.idleStateLightDurationMillis
        idleStateDeep += syncableInfo.idleStateDeepDurationMillis
        // Limited-coverage columns are written only when the snapshot carries a limited
        // environment; otherwise any earlier values stay.
        syncableInfo.limitedCellEnvironment?.apply {
            limitedCoveragePrimaryCell = getPrimaryCell().toJsonString()
            limitedCoverageSecondaryCells = Cell.toJson(getSecondaryCellList())
        }
        cellDbmRangeStart = syncableInfo.cellDbmRange.first
        cellDbmRangeEnd = syncableInfo.cellDbmRange.last

        // A missing Wi-Fi range stores null in both bounds, which makes wifiRssiRange read back as
        // null.
        wifiRssiRangeStart = syncableInfo.wifiRssiRange?.first
        wifiRssiRangeEnd = syncableInfo.wifiRssiRange?.last
        creationTimestamp = WeplanDateUtils.nowMillis()
        isLatestCoverageOnCell = syncableInfo.isLatestCoverageOnCell
    }

    /**
     * Records the aggregation slot start and its length in minutes, which granularityInMinutes
     * later returns.
     */
    fun setAggregationInfo(date: WeplanDate, granularity: Int) {
        this.aggregationTimestamp = date.millis
        this.granularity = granularity
    }

    /**
     * Adds the snapshot's counters and durations to the totals, for example bytesIn 1000 plus a
     * snapshot's 500 gives 1500.
     */
    override fun updateCellData(cellSnapshot: ConnectionSnapshot) {
        bytesIn += cellSnapshot.bytesIn
        bytesOut += cellSnapshot.bytesOut
        reconnectionCounter += cellSnapshot.cellReconnectionCounter
        durationInMillis += cellSnapshot.durationInMillis
        appHostForegroundDurationMillis += cellSnapshot.appHostForegroundDurationInMillis
        appHostLaunches += cellSnapshot.appHostLaunches
        idleStateLight += cellSnapshot.idleStateLightDurationMillis
        idleStateDeep += cellSnapshot.idleStateDeepDurationMillis

        // Location, common info and the limited-coverage cells are replaced only when the new
        // location wins; the original subscription id is kept.
        if(isBetterLocation(cellSnapshot)) {
            setCommonInfo(this.subscriptionId, cellSnapshot)
            cellSnapshot.limitedCellEnvironment?.apply {
                limitedCoveragePrimaryCell = getPrimaryCell().toJsonString()
                limitedCoverageSecondaryCells = Cell.toJson(getSecondaryCellList())
            }
        }
    }

    /**
     * A new location wins when it is valid and both its elapsed time and its accuracy value are
     * strictly lower than the stored ones. For example, stored accuracy 20 against new accuracy 10
     * passes that check. With no stored location, the comparisons are made against MAX_VALUE, so
     * any valid location wins. A snapshot without a location never wins.
     */
    private fun isBetterLocation(cellData: ConnectionSnapshot): Boolean {
        val newIsBetter = cellData.location?.let { newLocation ->
            newLocation.isValid() &&
                    newLocation.elapsedTimeInMillis < location?.elapsedTimeInMillis ?: Long.MAX_VALUE &&
                    newLocation.accuracy < location?.accuracy ?: Float.MAX_VALUE
        } ?:false
        return newIsBetter
    }

}
