/*
 * Converts a SignalReadable to a one-key JSON object holding rssi, and back. deserialize wraps the
 * object in GsmCellSignal, which reads the key lazily on first access.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SignalReadable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Reads and writes the rssi of a neighbour GSM signal. A missing field reads as Int.MAX_VALUE.
 */
internal class NeighbourGsmCellSignalSerializer : ItemSerializer<SignalReadable> {

    override fun serialize(src: SignalReadable?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty(Field.RSSI, it.rssi)
            }
        }
    }

    /**
     * Null input gives null, and a non-object element throws ClassCastException.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SignalReadable? {
        return json?.let { GsmCellSignal(it as JsonObject) }
    }

    class GsmCellSignal(json: JsonObject) : SignalReadable {

        /**
         * The lazy delegate keeps the JsonObject, converts on first read and caches the result. An
         * absent key reads as Int.MAX_VALUE, which serialize then writes back, so {} round-trips
         * to {"rssi":2147483647}.
         */
        override val rssi: Int by lazy { json.get(Field.RSSI)?.asInt ?: Int.MAX_VALUE }
    }

    companion object {
        private object Field {
            const val RSSI = "rssi"
        }
    }
}
