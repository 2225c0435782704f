/*
 * Converts StorageStatus values to and from flat Gson JSON objects with the keys total, free and
 * available. serialize copies the three longs into a new JsonObject, and deserialize wraps the
 * object in JsonStorageStatus, which reads each key once at construction and falls back to
 * StorageStatus.Defaults for any absent key.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.StorageStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class StorageStatusSerializer : ItemSerializer<StorageStatus> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): StorageStatus? {
        // A null element yields null, while an element that is not a JSON object fails the cast
        // with a ClassCastException.
        return json?.let { JsonStorageStatus(it as JsonObject)}
    }

    override fun serialize(
        status: StorageStatus?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {

        return status?.let {
            JsonObject().apply {
                addProperty("total", it.total)
                addProperty("free", it.free)
                addProperty("available", it.available)
            }
        }
    }

    class JsonStorageStatus(json: JsonObject): StorageStatus {
        override val total: Long = json["total"]?.asLong ?: StorageStatus.Defaults.total
        override val free: Long = json["free"]?.asLong ?: StorageStatus.Defaults.free
        override val available: Long = json["available"]?.asLong ?: StorageStatus.Defaults.available
    }
}
