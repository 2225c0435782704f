/*
 * Serializes a CellEnvironment by building on EventualDatableKpiSerializer, which writes and reads
 * the trigger-snapshot part. This class adds the coverage flag and an optional
 * limitedCellEnvironment object. Its cells go through a Gson built lazily by SerializerFactory for
 * Cell. On read, the snapshot is parsed first, and a null snapshot makes the whole result null.
 * Otherwise JsonCellEnvironment delegates every TriggerSnapshot member to that snapshot and parses
 * its own two fields from the same object.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.api.serializer.converter.EventualDatableKpiSerializer
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellEnvironment
import com.zalrobex.weplansdk.CellSnapshot2
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.TriggerSnapshot
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Writes a cell environment as its trigger snapshot (EventualDatableKpiSerializer's keys), the
 * coverage-on-cell flag and, when there is one, the limited cell view with its primary, fallback,
 * secondary and neighbour cells.
 */
class CellEnvironmentSerializer : ItemSerializer<CellEnvironment> {

    /**
     * One instance serves both directions, so the snapshot keys written and read come from the
     * same serializer.
     */
    private val snapshotSerializer = EventualDatableKpiSerializer()

    override fun serialize(src: CellEnvironment?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        // A null from the snapshot serializer ends here with null, so the extra keys are only ever
        // added on top of a written snapshot.
        val json = snapshotSerializer.serialize(src, typeOfSrc, context) as JsonObject? ?: return null
        src?.let {
            json.addProperty(LATEST_COVERAGE_ON_CELL, it.isLatestCoverageOnCell)
            // A null limited view writes no key, and the missing key reads back as a null
            // limitedCellEnvironment.
            it.limitedCellEnvironment?.let { cells ->
                json.add(LIMITED_CELL_ENVIRONMENT, JsonObject().apply {
                    add(PRIMARY_CELL, gson.toJsonTree(cells.getPrimaryCell(), Cell::class.java))
                    // The fallback cell is left out when null. The secondary and neighbour lists
                    // are written even when empty, as empty arrays.
                    cells.getPrimaryFallbackCell()?.let { cell -> add(PRIMARY_FALLBACK_CELL, gson.toJsonTree(cell, Cell::class.java)) }
                    add(SECONDARY_CELLS, gson.toJsonTree(cells.getSecondaryCellList(), cellListType))
                    add(NEIGHBOUR_CELLS, gson.toJsonTree(cells.getNeighbourCellList(), cellListType))
                })
            }
        }
        return json
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CellEnvironment? {
        // The snapshot is read first. When it is null, the cast of json below is never reached.
        val snapshot = snapshotSerializer.deserialize(json, typeOfT, context) ?: return null
        // A non-object element that still gave a snapshot would throw ClassCastException at this
        // cast.
        return JsonCellEnvironment(json as JsonObject, snapshot)
    }

    /**
     * Every TriggerSnapshot member is delegated to the snapshot parsed from the same JSON object.
     */
    class JsonCellEnvironment(json: JsonObject, snapshot: TriggerSnapshot) : CellEnvironment, TriggerSnapshot by snapshot {
        /**
         * A missing flag reads as false.
         */
        override val isLatestCoverageOnCell: Boolean = json.get(LATEST_COVERAGE_ON_CELL)?.asBoolean ?: false
        override val limitedCellEnvironment: CellSnapshot2? =
            json.get(LIMITED_CELL_ENVIRONMENT)?.asJsonObject?.let { JsonCellSnapshot(it) }
    }

    /**
     * A missing primary cell reads back as the unknown cell, missing lists as empty.
     */
    class JsonCellSnapshot(json: JsonObject) : CellSnapshot2 {
        private val primaryCell: Cell = json.get(PRIMARY_CELL)?.let { gson.fromJson(it, Cell::class.java) } ?: Cell.UnknownCell
        private val primaryFallbackCell: Cell? = json.get(PRIMARY_FALLBACK_CELL)?.let { gson.fromJson(it, Cell::class.java) }
        /**
         * A present but empty array gives an empty list. Only an absent key takes the emptyList
         * fallback.
         */
        private val secondaryCells: List<Cell> = json.get(SECONDARY_CELLS)?.asJsonArray?.let {
            gson.fromJson<List<Cell>>(it, cellListType)
        } ?: emptyList()
        private val neighbourCells: List<Cell> = json.get(NEIGHBOUR_CELLS)?.asJsonArray?.let {
            gson.fromJson<List<Cell>>(it, cellListType)
        } ?: emptyList()

        override fun getPrimaryCell(): Cell = primaryCell
        override fun getPrimaryFallbackCell(): Cell? = primaryFallbackCell
        override fun getSecondaryCellList(): List<Cell> = secondaryCells
        override fun getNeighbourCellList(): List<Cell> = neighbourCells
    }

    private companion object {
        const val LATEST_COVERAGE_ON_CELL = "latestCoverageOnCell"
        const val LIMITED_CELL_ENVIRONMENT = "limitedCellEnvironment"
        const val PRIMARY_CELL = "primaryCell"
        const val PRIMARY_FALLBACK_CELL = "primaryFallbackCell"
        const val SECONDARY_CELLS = "secondaryCellList"
        const val NEIGHBOUR_CELLS = "neighbourCellList"

        /**
         * The TypeToken keeps the List<Cell> element type, so Gson reads and writes each element
         * through the Cell adapter.
         */
        val cellListType: Type = object : TypeToken<List<Cell>>() {}.type
        /**
         * Built on first use and shared by every instance, by both directions and by
         * JsonCellSnapshot.
         */
        val gson: Gson by lazy { SerializerFactory.createGson(listOf(Cell::class.java)) }
    }
}
