/*
 * Handles a settings type that carries no data. serialize writes an empty JSON object for any
 * non-null input, and deserialize returns a marker instance that reads no fields, so a round trip
 * only keeps whether the value was null.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.EmptyConfig
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SpeedTestKpiSettingsSerializer : ItemSerializer<EmptyConfig> {

    /**
     * The JSON argument is accepted but never read.
     */
    class SpeedTestKpiSettings(json: JsonObject): EmptyConfig

    override fun serialize(src: EmptyConfig?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if (src == null) return null

        return JsonObject()
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): EmptyConfig? {
        // A non-object element still fails the cast before construction.
        return json?.let { SpeedTestKpiSettings(it as JsonObject) }
    }
}
