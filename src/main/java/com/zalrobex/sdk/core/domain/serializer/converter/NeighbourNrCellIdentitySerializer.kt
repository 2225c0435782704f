/*
 * Converts a CellIdentityInfo to a JSON object of cell id and pci, and back. deserialize returns
 * NrCellIdentity, whose two properties each read their key lazily on first access and cache the
 * result.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellIdentityInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Reads and writes the cell id and pci of a neighbour NR cell. A missing field reads as Int.MAX_VALUE.
 */
internal class NeighbourNrCellIdentitySerializer : ItemSerializer<CellIdentityInfo> {

    override fun serialize(src: CellIdentityInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                // The property is cellId2 but the key is cellId, and deserialize reads that same
                // key back into cellId2.
                addProperty(Field.CELL_ID, it.cellId2)
                addProperty(Field.PCI, it.pci)
            }
        }
    }

    /**
     * Null input gives null, and a non-object element throws ClassCastException at the cast.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CellIdentityInfo? {
        return json?.let { NrCellIdentity(it as JsonObject) }
    }

    class NrCellIdentity(json: JsonObject) : CellIdentityInfo {

        /**
         * An absent key reads as Int.MAX_VALUE. For example, {"cellId": 12} gives pci 2147483647,
         * and serialize writes that number back.
         */
        override val cellId2: Int by lazy { json.get(Field.CELL_ID)?.asInt ?: Int.MAX_VALUE }

        override val pci: Int by lazy { json.get(Field.PCI)?.asInt ?: Int.MAX_VALUE }
    }

    companion object {
        private object Field {
            const val CELL_ID = "cellId"
            const val PCI = "pci"
        }
    }
}
