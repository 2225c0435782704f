package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell

/**
 * The cell's neighbour-cell form (Cell.getNeighbourCell), read as a property.
 */
val Cell.neighbourCell: NeighbourCell? get() = getNeighbourCell()

/**
 * The cell with the strongest signal; cells without a reading (none, or Int.MAX_VALUE) are left
 * out, so the result is null when no cell has one.
 */
fun List<Cell>.bestCell(): Cell? = this
    .filter { (it.getSignalStrength()?.dbm ?: Int.MAX_VALUE) != Int.MAX_VALUE }
    .maxByOrNull { it.getSignalStrength()!!.dbm }
