package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.SensorListWindowSettings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * SensorListWindowSettings carries no values, so it is written as an empty object and any object
 * reads back as settings with no values.
 */
class SensorListWindowSettingsSerializer : ItemSerializer<SensorListWindowSettings> {

    override fun serialize(src: SensorListWindowSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? =
        src?.let { JsonObject() }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SensorListWindowSettings? =
        json?.let { object : SensorListWindowSettings {} }
}
