/*
 * Converts a SignalStrength5g to a JSON object of ssRsrp, ssRsrq and ssSinr, and back. deserialize
 * returns NrCellSignal, whose three properties each read their own key lazily on first access and
 * then cache the value.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SignalStrength5g
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Reads and writes the ssRsrp, ssRsrq and ssSinr of a neighbour NR signal. A missing field reads as Int.MAX_VALUE.
 */
internal class NeighbourNrCellSignalSerializer : ItemSerializer<SignalStrength5g> {

    override fun serialize(src: SignalStrength5g?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty(Field.SS_RSRP, it.ssRsrp)
                addProperty(Field.SS_RSRQ, it.ssRsrq)
                addProperty(Field.SS_SINR, it.ssSinr)
            }
        }
    }

    /**
     * Null input gives null, and a non-object element throws ClassCastException at the cast.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SignalStrength5g? {
        return json?.let { NrCellSignal(it as JsonObject) }
    }

    class NrCellSignal(json: JsonObject) : SignalStrength5g {

        /**
         * Keys fall back one by one. For example, {"ssSinr": 20} reads ssSinr as 20 and the other
         * two as Int.MAX_VALUE. Because conversion is lazy, a bad value fails on first access
         * rather than in deserialize.
         */
        override val ssRsrp: Int by lazy { json.get(Field.SS_RSRP)?.asInt ?: Int.MAX_VALUE }

        override val ssRsrq: Int by lazy { json.get(Field.SS_RSRQ)?.asInt ?: Int.MAX_VALUE }

        override val ssSinr: Int by lazy { json.get(Field.SS_SINR)?.asInt ?: Int.MAX_VALUE }
    }

    companion object {
        private object Field {
            const val SS_RSRP = "ssRsrp"
            const val SS_RSRQ = "ssRsrq"
            const val SS_SINR = "ssSinr"
        }
    }
}
