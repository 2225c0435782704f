/*
 * Converts an LteCellInfo to a JSON object of earfcn and pci, and back. deserialize returns
 * LteCellIdentity, whose two properties each read their own key lazily on first access and then
 * cache the value.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.LteCellInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Reads and writes the earfcn and pci of a neighbour LTE cell. A missing field reads as Int.MAX_VALUE.
 */
internal class NeighbourLteCellIdentitySerializer : ItemSerializer<LteCellInfo> {

    override fun serialize(src: LteCellInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty(Field.EARFCN, it.earfcn)
                addProperty(Field.PCI, it.pci)
            }
        }
    }

    /**
     * Null input gives null, and a non-object element throws ClassCastException at the cast.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): LteCellInfo? {
        return json?.let { LteCellIdentity(it as JsonObject) }
    }

    class LteCellIdentity(json: JsonObject) : LteCellInfo {

        /**
         * Each key falls back on its own. For example, {"pci": 7} reads earfcn as Int.MAX_VALUE
         * and pci as 7. Conversion errors surface on first access, not inside deserialize.
         */
        override val earfcn: Int by lazy { json.get(Field.EARFCN)?.asInt ?: Int.MAX_VALUE }

        override val pci: Int by lazy { json.get(Field.PCI)?.asInt ?: Int.MAX_VALUE }
    }

    companion object {
        private object Field {
            const val EARFCN = "earfcn"
            const val PCI = "pci"
        }
    }
}
