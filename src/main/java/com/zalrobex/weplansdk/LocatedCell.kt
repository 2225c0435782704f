package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable

/**
 * Every cell field reads through to cellSdk on each access; only the location is held here
 * (null when no location was attached).
 */
internal class LocatedCell(
        private val cellSdk: Cell,
        override val location: LocationReadable?
): CellData, CellSignalInfo {

    override val connection: CellConnectionInfo
        get() = cellSdk.getConnection()

    override fun getCellIdentity(): CellIdentity4 = cellSdk.getCellIdentity()

    override fun getCellId(): Long = cellSdk.cellId

    override fun getSignalStrength(): CellSignal? = cellSdk.signalStrength

}
