/*
 * Writes the date of any DatableInfo as a small JSON object: its epoch milliseconds, the timezone
 * of its local date, and a uuid that TemporalIdentity generates from that same local date. The two
 * key names default to timestamp and timezone and can be overridden through the constructor, while
 * uuid is fixed. A null source gives null.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.DatableInfo
import com.zalrobex.weplansdk.TemporalIdentity
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class DatableKpiSerializer(
    private val timestampKey: String = TIMESTAMP_KEY,
    private val timezoneKey: String = TIMEZONE_KEY,
) : JsonSerializer<DatableInfo> {

    companion object {
        private const val TIMESTAMP_KEY = "timestamp"
        private const val TIMEZONE_KEY = "timezone"
    }

    override fun serialize(
        src: DatableInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        if (src == null) return null

        return JsonObject().apply {
            addProperty(timestampKey, src.date.millis)
            addProperty(timezoneKey, src.date.toLocalDate().timezone)
            addProperty(
                "uuid",
                TemporalIdentity.generateTemporalId(src.date.toLocalDate())
            )
        }
    }
}
