/*
 * Converts a FeatureFlag to and from a one-key JSON object that holds its enabled state as a
 * boolean; deserialization reads that boolean once into JsonBaseThroughput.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.FeatureFlag
import java.lang.reflect.Type

internal class BaseThroughputSerializer: ItemSerializer<FeatureFlag> {

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): FeatureFlag? {
        // A null element gives null; a non-null element must be a JsonObject, or the cast throws
        // ClassCastException.
        return json?.let { JsonBaseThroughput(json as JsonObject) }
    }

    override fun serialize(src: FeatureFlag?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
        if (src == null) {
            return null
        }
        return JsonObject().apply {
            // For example, an enabled flag becomes {"saveBytesHistogram": true}, which
            // JsonBaseThroughput reads back as enabled.
            addProperty(baseThroughtputKey, src.isEnabled())
        }
    }

    class JsonBaseThroughput(json: JsonObject): FeatureFlag {

        private val saveBytesHistogram: Boolean = json.get(baseThroughtputKey).asBoolean

        override fun isEnabled(): Boolean = saveBytesHistogram
    }

    companion object {
        private const val baseThroughtputKey = "saveBytesHistogram"
    }
}
