/*
 * Stores a GSM neighbour cell identity as a JSON object with "bsic" and "arfcn" integers. Reading
 * wraps the object in NeighbourGsmCellIdentityJson, which keeps the JsonObject and decodes each
 * key only when it is first asked for.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.GsmCell
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class NeighbourGsmCellIdentitySerializer : ItemSerializer<GsmCell> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): GsmCell? {
        return (json as JsonObject?)?.let { NeighbourGsmCellIdentityJson(it) }
    }

    override fun serialize(
        src: GsmCell?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.run {
            JsonObject().apply {
                addProperty(Field.BSIC, bsic)
                addProperty(Field.ARFCN, arfcn)
            }
        }
    }

    class NeighbourGsmCellIdentityJson(private val json: JsonObject) : GsmCell {

        override val arfcn: Int
            get() = readArfcn

        override val bsic: Int
            get() = readBsic

        /**
         * Evaluated on the first arfcn read and then cached, and a missing key gives
         * Int.MAX_VALUE. Because the JsonObject is kept, changes made to it before that first read
         * are seen.
         */
        private val readArfcn by lazy {
            json[Field.ARFCN]?.asInt ?: Int.MAX_VALUE
        }

        private val readBsic by lazy {
            json[Field.BSIC]?.asInt ?: Int.MAX_VALUE
        }
    }

    companion object {

        private object Field {
            const val BSIC = "bsic"
            const val ARFCN = "arfcn"
        }
    }
}
