/*
 * Serializes a cell data provider. It takes the base object from a shared
 * EventualDatableKpiSerializer configured with the source's serialization policy, then adds
 * whether the cell identity is real time. When a latest carrier cell exists, it is also added,
 * serialized as Cell through a lazily built Gson.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.weplansdk.CellDataProvider
import com.zalrobex.weplansdk.SerializerFactory

import java.lang.reflect.Type

internal class LocationCellSyncableSerializer: JsonSerializer<CellDataProvider> {

    companion object {
        private val defaultKpiSerializer = EventualDatableKpiSerializer()
        private val gson: Gson by lazy {
            SerializerFactory.createGson(
                listOf(Cell::class.java, NeighbourCell::class.java)
            )
        }
    }

    override fun serialize(
        src: CellDataProvider?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // A null source returns null, and otherwise cell is the same non-null source.
        val cell = src ?: return null

        // If the base serializer yields null, nothing else is added and null is returned.
        val json = defaultKpiSerializer
            .withRemoteParamsSettings(src.serializationPolicy)
            .serialize(
                src,
                typeOfSrc,
                context
            ) as JsonObject?
            ?: return null

        json.addProperty("verifiedCell", cell.isRealTimeCellIdentity)

        // LatestCarrierCell no es nulo para poder procesar la info
        val latestCarrierCell = cell.latestCarrierCell ?: return json
        // Passing Cell::class.java makes Gson serialize the value by the declared Cell type rather
        // than by its runtime class.
        json.add("latestCarrierCellData", gson.toJsonTree(latestCarrierCell, Cell::class.java))
        return json
    }

}
