/*
 * Converts DataConsumption values to and from Gson JSON objects for the stats database layer.
 * Serialization writes the raw byte count under "bytes" and a readable decimal string under
 * "consumption". Deserialization reads back only "bytes", so the string is there for reading the
 * stored JSON and is never parsed.
 */
package com.zalrobex.sdk.stats.repository.database.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import com.zalrobex.sdk.stats.domain.model.DataConsumption

import java.lang.reflect.Type

class ConsumptionSerializer: JsonSerializer<DataConsumption>, JsonDeserializer<DataConsumption> {

    private companion object {
        const val BYTES = "bytes"
        const val CONSUMPTION = "consumption"
    }

    /**
     * The element must be a JSON object. If the "bytes" key is missing, get returns null and
     * asLong throws.
     */
    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): DataConsumption? {
        return when (json) {
            null -> null
            else -> {
                DataConsumption.get((json as JsonObject).get(BYTES).asLong)
            }
        }
    }

    override fun serialize(consumption: DataConsumption?, type: Type?, context: JsonSerializationContext?): JsonElement? {
        return when (consumption) {
            null -> null
            else -> {
                JsonObject().apply {
                    addProperty(BYTES, consumption.bytes)
                    addProperty(CONSUMPTION, consumption.toDecimalString())
                }
            }
        }
    }
}
