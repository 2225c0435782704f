/*
 * Describes a cell reading as a primary cell, secondary and neighbour lists and an optional
 * fallback primary, and turns any implementation into JSON through one serializer shared by all of
 * them.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell

interface CellSnapshot2 {

    companion object {
        /**
         * Built on the first serialize() call and reused afterwards.
         */
        private val serializer: JsonConverter<CellSnapshot2> by lazy {
            SerializerFactory.createSerializer(CellSnapshot2::class.java)
        }
    }

    fun getPrimaryCell(): Cell
    fun getSecondaryCellList(): List<Cell>
    fun getNeighbourCellList(): List<Cell>
    fun getPrimaryFallbackCell(): Cell?

    fun serialize(): String {
        return serializer.toJson(this)
    }

    object EmptyCellSnapshot : CellSnapshot2 {
        override fun getPrimaryCell(): Cell = Cell.UnknownCell
        override fun getSecondaryCellList(): List<Cell> = emptyList()
        override fun getNeighbourCellList(): List<Cell> = emptyList()
        override fun getPrimaryFallbackCell(): Cell? = null
    }
}
