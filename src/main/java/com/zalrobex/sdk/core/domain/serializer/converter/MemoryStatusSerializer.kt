/*
 * Reads and writes MemoryStatus as a flat JSON object with available, total, threshold and low
 * keys. Reading wraps the object in MemoryStatusJson, which copies each key at construction and
 * takes MemoryStatus.Defaults for any key that is absent.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.MemoryStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class MemoryStatusSerializer : ItemSerializer<MemoryStatus> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): MemoryStatus? {
        // A null element gives null, and an element that is not an object makes the cast throw.
        return (json as JsonObject?)?.let { MemoryStatusJson(it) }
    }

    override fun serialize(
        src: MemoryStatus?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src?.run {
            JsonObject().apply {
                addProperty("available", available)
                addProperty("total", total)
                addProperty("threshold", threshold)
                addProperty("low", low)
            }
        }
    }

    /**
     * Values are fixed when built: {"total": 4096} keeps total at 4096 and takes available,
     * threshold and low from Defaults.
     */
    class MemoryStatusJson(json: JsonObject) : MemoryStatus {
        override val available: Long =
            json["available"]?.asLong ?: MemoryStatus.Defaults.available

        override val total: Long =
            json["total"]?.asLong ?: MemoryStatus.Defaults.total

        override val threshold: Long =
            json["threshold"]?.asLong ?: MemoryStatus.Defaults.threshold

        override val low: Boolean =
            json["low"]?.asBoolean ?: MemoryStatus.Defaults.low
    }
}
