package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable

/**
 * Every cell field reads through to cellSdk on each access; only the location is held here.
 */
internal class LocatedCell(
        private val cellSdk: Cell,
        private val location: LocationReadable?
): CellData, CellSignalInfo {

    override val connection: CellConnectionInfo
        get() = cellSdk.connection

    override val cellIdentity: CellIdentity4
        get() = cellSdk.cellIdentity

    /**
     * Null when no location was attached.
     */
    override fun getLocation(): LocationReadable? = location

    override fun getCellId(): Long = cellSdk.cellId

    override fun getSignalStrength(): CellSignal = cellSdk.signalStrength

}
