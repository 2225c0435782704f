/*
 * Stores one location sample together with the cell seen there, screen, mobility, call, service
 * state and SIM connection state. bind passes the sample's date to init and copies a
 * LocationCellStat in, and the getters read the fields back, so the stored record serves as a
 * LocationCellStat. Its eventId is the entity's id.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.domain.model.SimConnectionStat

internal class LocationCellStatsEntity: BaseEntity<LocationCellStat>(), LocationCellStat {

    internal object Field {
        const val CELL = "cell"
        /**
         * Unlike the other entities, call status is keyed "call" here rather than "call_status".
         */
        const val CALL_STATUS = "call"
        const val SCREEN_STATUS = "screen"
        const val MOBILITY_STATUS = "mobility"
        const val LOCATION = "location"
        const val SERVICE_STATE = "service_state"
        const val SIM_CONNECTION = "sim_connection"
    }

    /**
     * The cell is nullable and stays null when the source had no cell. Location is non-null and
     * starts as LocationStat.Unknown.
     */
    var localCell: CellStat<CellIdentityStat, CellSignalStat>? = null
    var localLocation: LocationStat = LocationStat.Unknown
    var localScreen: ScreenStat = ScreenStat.Unknown
    var localMobility: MobilityStat = MobilityStat.UNKNOWN
    var localCallStatus: CallStatusStat = CallStatusStat.Unknown
    var localServiceState: ServiceStateStat = ServiceStateStat.Unknown
    var localSimConnection: SimConnectionStat = SimConnectionStat.Unknown

    /**
     * Returns the inherited id unchanged, so the event is identified by the stored record's own
     * id.
     */
    override val eventId: Int?
        get() = id

    override val locationStat: LocationStat
        get() = localLocation

    override val cellDataStat: CellStat<CellIdentityStat, CellSignalStat>?
        get() = localCell

    override val screenStat: ScreenStat
        get() = localScreen

    override val mobility: MobilityStat
        get() = localMobility

    override val callStat: CallStatusStat
        get() = localCallStatus

    override val serviceState: ServiceStateStat
        get() = localServiceState

    override val simConnectionStat: SimConnectionStat
        get() = localSimConnection

    override fun bind(data: LocationCellStat) {
        super.init(data.date)
        localLocation = data.locationStat
        // Copied as is, null included. No fallback to an unknown cell is applied.
        localCell = data.cellDataStat
        localScreen = data.screenStat
        localMobility = data.mobility
        localCallStatus = data.callStat
        localServiceState = data.serviceState
        localSimConnection = data.simConnectionStat
    }
}
