/*
 * Extends TriggerSnapshot with the secondary cells, location, geohash and latest carrier cell of a
 * reading, and keeps the inherited geo-reference check.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable

interface CellStatus2: TriggerSnapshot {
    val currentSecondaryCells: List<NeighbourCell>
    override val location: LocationReadable
    val geohash: String

    val latestCarrierCell: Cell?

    val isRealTimeCellIdentity: Boolean
    override fun isGeoReferenced(): Boolean = super.isGeoReferenced()
}
