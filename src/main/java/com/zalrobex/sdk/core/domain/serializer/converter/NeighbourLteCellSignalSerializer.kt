/*
 * Converts an LteSignal to a JSON object of rsrp, rssi and rsrq, and back. deserialize returns
 * LteCellSignal, whose three properties each read their own key lazily on first access and cache
 * it.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.LteSignal
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Reads and writes the rsrp, rssi and rsrq of a neighbour LTE signal. A missing field reads as Int.MAX_VALUE.
 */
internal class NeighbourLteCellSignalSerializer : ItemSerializer<LteSignal> {

    override fun serialize(src: LteSignal?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty(Field.RSRP, it.rsrp)
                addProperty(Field.RSSI, it.rssi)
                addProperty(Field.RSRQ, it.rsrq)
            }
        }
    }

    /**
     * Null input gives null, and a non-object element throws ClassCastException at the cast.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): LteSignal? {
        return json?.let { LteCellSignal(it as JsonObject) }
    }

    class LteCellSignal(json: JsonObject) : LteSignal {

        /**
         * Each key falls back independently. For example, {"rsrp": -95} reads rsrp as -95 and rssi
         * and rsrq as Int.MAX_VALUE, which serialize then writes as 2147483647.
         */
        override val rsrp: Int by lazy { json.get(Field.RSRP)?.asInt ?: Int.MAX_VALUE }

        override val rssi: Int by lazy { json.get(Field.RSSI)?.asInt ?: Int.MAX_VALUE }

        override val rsrq: Int by lazy { json.get(Field.RSRQ)?.asInt ?: Int.MAX_VALUE }
    }

    companion object {
        private object Field {
            const val RSRP = "rsrp"
            const val RSSI = "rssi"
            const val RSRQ = "rsrq"
        }
    }
}
