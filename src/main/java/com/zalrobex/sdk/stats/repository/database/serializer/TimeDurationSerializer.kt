/*
 * Converts TimeDuration values to and from Gson JSON objects. serialize writes the length in
 * milliseconds under "millis" and the text from toComplexReadableTime under "duration".
 * deserialize rebuilds the value from "millis" alone through TimeDuration.get, so the readable
 * text is never read back.
 */
package com.zalrobex.sdk.stats.repository.database.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import com.zalrobex.sdk.stats.domain.model.TimeDuration

import java.lang.reflect.Type

internal class TimeDurationSerializer: JsonSerializer<TimeDuration>, JsonDeserializer<TimeDuration> {

    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): TimeDuration? {
        return when (json) {
            null -> null
            else -> {
                // The element must be a JSON object that holds "millis"; otherwise the cast or
                // asLong throws.
                TimeDuration.get((json as JsonObject).get(MILLIS).asLong)
            }
        }
    }

    override fun serialize(duration: TimeDuration?, type: Type?, context: JsonSerializationContext?): JsonElement? {
        return when (duration) {
            null -> null
            else -> {
                JsonObject().apply {
                    addProperty(MILLIS, duration.millis)
                    addProperty(DURATION, duration.toComplexReadableTime())
                }
            }
        }
    }

    private companion object {
        const val MILLIS = "millis"
        const val DURATION = "duration"
    }
}
