/*
 * Converts a WCDMA signal strength to and from a JSON object that carries only its dbm value.
 * serialize writes a single "dbm" property, and deserialize wraps the incoming object in
 * WcdmaCellSignal, which reads that property on first access. A null input gives null in both
 * directions.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.WcdmaSignalStrength2 as WcdmaSignalStrength
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext

import java.lang.reflect.Type

internal class NeighbourWcdmaCellSignalSerializer: ItemSerializer<WcdmaSignalStrength> {

    override fun serialize(src: WcdmaSignalStrength?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty(dbmField, it.dbm)
            }
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): WcdmaSignalStrength? {
        // Any element that is not a JsonObject, including JsonNull, fails this cast with
        // ClassCastException. The field itself is not parsed until dbm is read.
        return json?.let { WcdmaCellSignal(it as JsonObject) }
    }

    class WcdmaCellSignal(json: JsonObject) : WcdmaSignalStrength {

        /**
         * Read on the first dbm read, so a malformed "dbm" fails there rather than at
         * construction; a missing field gives Int.MAX_VALUE.
         */
        private val dbmLazy by lazy {
            json.get(dbmField)?.asInt ?: Int.MAX_VALUE
        }

        override val dbm: Int get() = dbmLazy
    }

    companion object {
        private const val dbmField = "dbm"
    }
}
