/*
 * Persists one phone call's network statistics as a row of the phone_call table and serves them
 * back through CellMetrics. setCustomData copies every metric from a CallNetworkStats into the
 * column fields, turning the neighbouring cells and the start CellSnapshot into JSON strings. The
 * getters either return those columns unchanged or rebuild typed values from them. The two JSON
 * columns are parsed lazily, once per instance. The CellSnapshot JSON is written and read through
 * a single Gson instance that all rows share.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import com.zalrobex.sdk.core.domain.api.serializer.converter.PhoneCallEventualDatableInfoSerializer
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CallDirection
import com.zalrobex.weplansdk.CallNetworkStats
import com.zalrobex.weplansdk.CellMetrics
import com.zalrobex.weplansdk.CellSnapshot
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Columns hold primitives, codes and JSON, so each getter maps a column back to the interface
 * type. The row id, date and cellEnvironment used below are not declared here and come from the
 * supertypes.
 */
@DatabaseTable(tableName = "phone_call")
internal class PhoneCallEntity :
    EventSyncableEntity<CallNetworkStats>(),
    CellMetrics {

    /**
     * Call start as epoch millis; getCallStartDate pairs it with the timezone of the inherited
     * date.
     */
    @DatabaseField(columnName = Field.TIMESTAMP_START)
    private var timestampStart: Long = 0

    /**
     * Per-technology durations in milliseconds, copied as reported by the source stats.
     */
    @DatabaseField(columnName = Field.DURATION_2G)
    private var duration2G: Long = 0

    @DatabaseField(columnName = Field.DURATION_3G)
    private var duration3G: Long = 0

    @DatabaseField(columnName = Field.DURATION_4G)
    private var duration4G: Long = 0

    @DatabaseField(columnName = Field.DURATION_5G)
    private var duration5G: Long = 0

    @DatabaseField(columnName = Field.DURATION_WIFI)
    private var durationWifi: Long = 0

    @DatabaseField(columnName = Field.DURATION_UNKNOWN)
    private var durationUnkown: Long = 0

    @DatabaseField(columnName = Field.HAS_CSFB)
    private var hasCsfb: Boolean = false

    @DatabaseField(columnName = Field.HANDOVER_COUNT)
    private var handoverCount: Int = 0

    /**
     * Average signal in dBm, overall and per radio technology; 0.0 is the value of a row never
     * filled by setCustomData.
     */
    @DatabaseField(columnName = Field.AVERAGE_DBM)
    private var averageDbm: Double = 0.0

    @DatabaseField(columnName = Field.AVERAGE_DBM_CDMA)
    private var averageDbmCdma: Double = 0.0

    @DatabaseField(columnName = Field.AVERAGE_DBM_GSM)
    private var averageDbmGsm: Double = 0.0

    @DatabaseField(columnName = Field.AVERAGE_DBM_WCDMA)
    private var averageDbmWcdma: Double = 0.0

    @DatabaseField(columnName = Field.AVERAGE_DBM_LTE)
    private var averageDbmLte: Double = 0.0

    @DatabaseField(columnName = Field.AVERAGE_DBM_NR)
    private var averageDbmNr: Double = 0.0

    @DatabaseField(columnName = Field.IS_DUAL_SIM)
    private var dualSim: Boolean = false

    /**
     * CS fallback time in milliseconds, stored alongside the hasCsfb flag exactly as the source
     * reports both.
     */
    @DatabaseField(columnName = Field.CSFB_TIME)
    private var csfbTime: Long = 0

    @DatabaseField(columnName = Field.OFFHOOK_TIME)
    private var offhookTime: Long = 0

    @DatabaseField(columnName = Field.VOWIFI)
    private var vowifi: Boolean = false

    @DatabaseField(columnName = Field.VOLTE)
    private var volte: Boolean = false

    /**
     * JSON produced by NeighbourCell.serialize and read back through lazyNeighbouringCells.
     */
    @DatabaseField(columnName = Field.NEIGHBOURING_CELLS)
    private var neighbouringCellsJson: String? = null

    /**
     * Stored as CallDirection.value and mapped back with CallDirection.fromValue, so an unfilled
     * row reads as UNKNOWN.
     */
    @DatabaseField(columnName = Field.CALL_TYPE)
    private var phoneCallType: Int = CallDirection.UNKNOWN.value

    /**
     * JSON of the start CellSnapshot, written with the companion gson.
     */
    @DatabaseField(columnName = Field.DIMENSIONS_START)
    private var dimensionsStart: String? = null

    /**
     * The parsed list is cached on first access, so it reflects neighbouringCellsJson as it was at
     * that moment; later writes to the column do not refresh it.
     */
    private val lazyNeighbouringCells by lazy { NeighbourCell.deserializeList(neighbouringCellsJson) }
    /**
     * Parsed with the same gson that wrote it, so the adapter registered for CellSnapshot applies
     * on both sides. The result is also cached after the first read.
     */
    private val lazyDimensions by lazy { gson.fromJson(dimensionsStart, CellSnapshot::class.java) }

    /**
     * Fills every column from the source stats. The two JSON columns are encoded here, and the
     * lazy fields decode them only when first read.
     */
    override fun setCustomData(syncableInfo: CallNetworkStats) {
        timestampStart = syncableInfo.getCallStartDate().millis
        phoneCallType = syncableInfo.getType().value
        hasCsfb = syncableInfo.hasCsFallback()
        duration2G = syncableInfo.get2gDurationInMillis()
        duration3G = syncableInfo.get3gDurationInMillis()
        duration4G = syncableInfo.get4gDurationInMillis()
        duration5G = syncableInfo.get5gDurationInMillis()
        durationWifi = syncableInfo.getWifiDurationInMillis()
        durationUnkown = syncableInfo.getUnknownDurationInMillis()
        handoverCount = syncableInfo.getHandOverCount()
        averageDbm = syncableInfo.getAverageDbm()
        averageDbmCdma = syncableInfo.getCdmaAverageDbm()
        averageDbmGsm = syncableInfo.getGsmAverageDbm()
        averageDbmWcdma = syncableInfo.getWcdmAverageDbm()
        averageDbmLte = syncableInfo.getLteAverageDbm()
        averageDbmNr = syncableInfo.getNrAverageDbm()
        dualSim = syncableInfo.isDualSim()
        csfbTime = syncableInfo.getCsfbTimeInMillis()
        offhookTime = syncableInfo.getOffhookTimeInMillis()
        vowifi = syncableInfo.voWifiAvailable
        volte = syncableInfo.volteAvailable
        neighbouringCellsJson = NeighbourCell.serialize(syncableInfo.neighbouringCells)
        dimensionsStart = gson.toJson(syncableInfo.startDimensions, CellSnapshot::class.java)
    }

    override fun get2gDurationInMillis(): Long = duration2G

    override fun get3gDurationInMillis(): Long = duration3G

    override fun get4gDurationInMillis(): Long = duration4G

    override fun get5gDurationInMillis(): Long = duration5G

    override fun getAverageDbm(): Double = averageDbm

    /**
     * Rebuilds the start date from the stored millis and the timezone of the inherited event date,
     * so no separate timezone column is kept for the call start.
     */
    override fun getCallStartDate(): WeplanDate = WeplanDate(timestampStart, date.timezone)

    override fun getCdmaAverageDbm(): Double = averageDbmCdma

    /**
     * Returns the start cell, then the end cell. The end cell is the primary cell of the inherited
     * cellEnvironment, and without it the result is empty even when a start cell exists. The start
     * cell comes from startDimensions, so this call triggers its lazy parse. Example: start and
     * end present gives [start, end]; only the end present gives [end].
     */
    override fun getCellDataList(): List<Cell> {
        val endCell: Cell = cellEnvironment?.getPrimaryCell() ?: return emptyList()

        return startDimensions.cellEnvironment?.getPrimaryCell()?.let {
            listOf(it, endCell)
        } ?: listOf(endCell)
    }

    override fun getCsfbTimeInMillis(): Long = csfbTime

    override fun getGsmAverageDbm(): Double = averageDbmGsm

    override fun getHandOverCount(): Int = handoverCount

    /**
     * Exposes the inherited row id.
     */
    fun getId(): Int {
        return getRowId()
    }

    override fun getLteAverageDbm(): Double = averageDbmLte

    override val neighbouringCells: List<NeighbourCell> get() = lazyNeighbouringCells

    override fun getNrAverageDbm(): Double = averageDbmNr

    override fun getOffhookTimeInMillis(): Long = offhookTime

    override val startDimensions: CellSnapshot get() = lazyDimensions

    /**
     * Maps the stored code back to a CallDirection.
     */
    override fun getType(): CallDirection = CallDirection.fromValue(phoneCallType)

    override fun getUnknownDurationInMillis(): Long = durationUnkown

    override val voWifiAvailable: Boolean get() = vowifi
    override val volteAvailable: Boolean get() = volte

    override fun getWcdmAverageDbm(): Double = averageDbmWcdma

    override fun getWifiDurationInMillis(): Long = durationWifi

    override fun hasCsFallback(): Boolean = hasCsfb
    override fun isDualSim(): Boolean = dualSim

    /**
     * One Gson for all instances, with PhoneCallEventualDatableInfoSerializer registered for
     * CellSnapshot.
     */
    companion object {
        private val gson: Gson =
            GsonBuilder().registerTypeAdapter(
                CellSnapshot::class.java,
                PhoneCallEventualDatableInfoSerializer()
            ).create()
    }

    /**
     * Column names used by the DatabaseField annotations above; changing a value changes which
     * column is read and written.
     */
    internal object Field {
        const val TIMESTAMP_START = "timestamp_call_start"
        const val DURATION_2G = "duration_2g"
        const val DURATION_3G = "duration_3g"
        const val DURATION_4G = "duration_4g"
        const val DURATION_5G = "duration_5g"
        const val DURATION_WIFI = "duration_wifi"
        const val DURATION_UNKNOWN = "duration_unknown"
        const val HAS_CSFB = "has_csfb"
        const val HANDOVER_COUNT = "handover_count"
        const val AVERAGE_DBM = "average_dbm"
        const val AVERAGE_DBM_CDMA = "average_dbm_cdma"
        const val AVERAGE_DBM_GSM = "average_dbm_gsm"
        const val AVERAGE_DBM_WCDMA = "average_dbm_wcdma"
        const val AVERAGE_DBM_LTE = "average_dbm_lte"
        const val AVERAGE_DBM_NR = "average_dbm_nr"
        const val IS_DUAL_SIM = "is_dual_sim"
        const val CSFB_TIME = "csfb_time"
        const val OFFHOOK_TIME = "offhook_time"
        const val VOWIFI = "voWifi"
        const val VOLTE = "volte"
        const val NEIGHBOURING_CELLS = "neighbouring_cells"
        const val CALL_TYPE = "phone_call_type"
        const val DIMENSIONS_START = "dimensions_start"
    }
}
