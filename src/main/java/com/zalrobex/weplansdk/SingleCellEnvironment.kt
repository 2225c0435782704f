/*
 * Snapshot holding exactly one primary cell, with no fallback, secondary or neighbour cells.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell

class SingleCellEnvironment(
    private val cell: Cell
) : CellSnapshot2 {

    override fun getPrimaryCell(): Cell = cell
    override fun getPrimaryFallbackCell(): Cell? = null
    override fun getSecondaryCellList(): List<Cell> = emptyList()
    override fun getNeighbourCellList(): List<Cell> = emptyList()
}
