package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellData
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.toCellLocation
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Writes a CellData as its cell, in CellSerializer's keys, plus a "location" object when there is
 * one. A CellData without a cell identity has no cell and is written as null.
 */
internal class CellDataSerializer : ItemSerializer<CellData> {

    override fun serialize(src: CellData?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        val cell = src?.toCell() ?: return null
        return (gson.toJsonTree(cell, Cell::class.java) as JsonObject).apply {
            src.location?.let { add("location", gson.toJsonTree(it, LocationReadable::class.java)) }
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CellData? {
        val jsonObject = json as JsonObject? ?: return null
        // CellSerializer skips the "location" key, which is read here on its own.
        val cell = gson.fromJson(jsonObject, Cell::class.java) ?: return null
        val location = jsonObject.get("location")?.let { gson.fromJson(it, LocationReadable::class.java) }
        return cell.toCellLocation(location)
    }

    companion object {
        private val gson: Gson by lazy {
            SerializerFactory.createGson(listOf(Cell::class.java, LocationReadable::class.java))
        }
    }
}
