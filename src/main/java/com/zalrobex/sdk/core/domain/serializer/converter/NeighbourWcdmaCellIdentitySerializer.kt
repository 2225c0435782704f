/*
 * Converts a WcdmaCellInfo to a JSON object of psc and uarfcn, and back. deserialize returns
 * WcdmaCellIdentity, whose two properties each read their key lazily on first access and cache the
 * result.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.WcdmaCellInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Reads and writes the psc and uarfcn of a neighbour WCDMA cell. A missing field reads as Int.MAX_VALUE.
 */
internal class NeighbourWcdmaCellIdentitySerializer : ItemSerializer<WcdmaCellInfo> {

    override fun serialize(src: WcdmaCellInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty(Field.PSC, it.psc)
                addProperty(Field.UARFCN, it.uarfcn)
            }
        }
    }

    /**
     * Null input gives null, and a non-object element throws ClassCastException at the cast.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): WcdmaCellInfo? {
        return json?.let { WcdmaCellIdentity(it as JsonObject) }
    }

    class WcdmaCellIdentity(json: JsonObject) : WcdmaCellInfo {

        /**
         * Each key falls back on its own. For example, {"psc": 300} reads uarfcn as Int.MAX_VALUE,
         * and serialize writes that as 2147483647.
         */
        override val psc: Int by lazy { json.get(Field.PSC)?.asInt ?: Int.MAX_VALUE }

        override val uarfcn: Int by lazy { json.get(Field.UARFCN)?.asInt ?: Int.MAX_VALUE }
    }

    companion object {
        private object Field {
            const val PSC = "psc"
            const val UARFCN = "uarfcn"
        }
    }
}
