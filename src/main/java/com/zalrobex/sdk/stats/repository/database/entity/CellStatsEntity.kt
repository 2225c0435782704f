/*
 * Abstract base for stored records that describe a network cell sample. It keeps each value of a
 * NetworkCellStat in a mutable field and serves them back through the NetworkCellStat getters, so
 * a stored row can be handed out wherever that interface is expected. Subclasses choose the
 * concrete DATA type. bind first passes the sample's date to init, then copies the sample into the
 * fields, and the getters just read them.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration

internal abstract class CellStatsEntity<DATA: NetworkCellStat> : BaseEntity<DATA>(), NetworkCellStat {

    /**
     * String keys for the stored fields. Some differ from the property names; for example,
     * CALL_STATUS is "call_status".
     */
    internal object Field {
        const val CELL_ID = "cellId"
        const val CELL_TYPE = "cellType"
        const val CALL_STATUS = "call_status"
        const val HINT = "hint"
        const val LOCATION = "location"
        const val DURATION = "duration"
        const val CONNECTION = "connection"
        const val CELL = "cell"
        const val NETWORK = "network"
    }

    /**
     * Holds 2147483647 (Int.MAX_VALUE widened to Long) until bind copies in the cell's id. This
     * field and localCellType are copies taken from the cell in bind, so assigning localCell on
     * its own leaves them stale.
     */
    var localCellId: Long = Int.MAX_VALUE.toLong()
    var localCellType: CellTypeStat = CellTypeStat.UNKNOWN
    var localCell: CellStat<CellIdentityStat, CellSignalStat> = CellStat.UnknownCellStat
    var localNetwork: NetworkStat = NetworkStat.NETWORK_TYPE_UNKNOWN
    var localConnection: ConnectionStat = ConnectionStat.UNKNOWN
    var localDuration: TimeDuration = TimeDuration.get(0L)
    var localLocation: LocationStat? = null
    var localCallStatus: CallStatusStat = CallStatusStat.Unknown
    var localHint: String? = null

    override val cellStat: CellStat<CellIdentityStat, CellSignalStat>
        get() = localCell

    override val networkStat: NetworkStat
        get() = localNetwork

    override val connectionStat: ConnectionStat
        get() = localConnection

    override val duration: TimeDuration
        get() = localDuration

    override val locationStat: LocationStat?
        get() = localLocation

    override val callStatus: CallStatusStat
        get() = localCallStatus

    override val hint: String?
        get() = localHint

    override fun bind(data: DATA) {
        super.init(data.date)
        localCellId = data.cellStat.identity.cellId
        localCellType = data.cellStat.type
        localCell = data.cellStat
        localNetwork = data.networkStat
        localConnection = data.connectionStat
        localLocation = data.locationStat
        localDuration = data.duration
        localCallStatus = data.callStatus
        localHint = data.hint
    }
}
