/*
 * Converts WeplanDate values to and from Gson JSON objects. serialize stores the millis value
 * under "millis" and, under "date", the local date formatted by WeplanDateUtils.formatDateTime.
 * deserialize builds a new WeplanDate from "millis" only, so the formatted text plays no part in
 * restoring the value.
 */
package com.zalrobex.sdk.stats.repository.database.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

import java.lang.reflect.Type

internal class WeplanDateSerializer: JsonSerializer<WeplanDate>, JsonDeserializer<WeplanDate> {

    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): WeplanDate? {
        return if (json != null) {
            // A non-object element or a missing "millis" key throws here.
            WeplanDate((json as JsonObject).get(MILLIS).asLong)
        } else null
    }

    override fun serialize(
        date: WeplanDate?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return when (date) {
            null -> null
            else -> {
                JsonObject().apply {
                    addProperty(MILLIS, date.millis)
                    addProperty(DATE, WeplanDateUtils.formatDateTime(date.toLocalDate()))
                }
            }
        }
    }

    private companion object {
        const val MILLIS = "millis"
        const val DATE = "date"
    }

}
