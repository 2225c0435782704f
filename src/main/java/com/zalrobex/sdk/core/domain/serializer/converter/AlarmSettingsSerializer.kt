/*
 * Converts DataSettings to and from a flat JSON object with Gson, writing each of its five values
 * under a key constant from the companion object. Deserialization wraps the object in
 * JsonAlarmSettings, which reads every key once when it is built and answers the interface from
 * those stored values. Both sides use the same key constants, so a serialized object reads back
 * with each value unchanged.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.DataSettings
import com.zalrobex.weplansdk.WakeupType
import java.lang.reflect.Type

internal class AlarmSettingsSerializer: ItemSerializer<DataSettings> {

    /**
     * A null element gives null; any non-null element must be a JsonObject, or the cast throws
     * ClassCastException.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): DataSettings? {
        return json?.let { JsonAlarmSettings(it as JsonObject) }
    }

    override fun serialize(
        src: DataSettings?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        if (src == null){
            return null
        }
        return JsonObject().apply {
            addProperty(maxRetriesKey, src.maxRetries)
            // The mode is stored as its numeric code, not its name, and JsonAlarmSettings turns it
            // back into a WakeupType through fromCode.
            addProperty(intervalTypeKey, src.mode.code)
            addProperty(intervalMillisKey, src.intervalMillis)
            addProperty(timeoutMillisKey, src.timeoutMillis)
            addProperty(expirationMillisKey, src.expirationMillis)
        }
    }

    class JsonAlarmSettings(json: JsonObject): DataSettings {

        /**
         * Every key is optional: a missing number falls back to the matching
         * DataSettings.DefaultSettings value and a missing mode code to WakeupType.Default, so an
         * empty object yields the default settings.
         */
        private val intervalMinutes = json.get(maxRetriesKey)?.asInt ?: DataSettings.DefaultSettings.maxRetries
        private val intervalType = json.get(intervalTypeKey)?.asInt
            ?.let { WakeupType.fromCode(it) } ?: WakeupType.Default

        private val syncFirstDelayMillis = json.get(intervalMillisKey)?.asLong
            ?: DataSettings.DefaultSettings.intervalMillis

        private val syncDefaultDelayMillis = json.get(timeoutMillisKey)?.asLong
            ?: DataSettings.DefaultSettings.timeoutMillis

        private val syncDeadlineMillis = json.get(expirationMillisKey)?.asLong
            ?: DataSettings.DefaultSettings.expirationMillis

        override val expirationMillis: Long
            get() = syncDeadlineMillis
        override val maxRetries: Int
            get() = intervalMinutes
        override val intervalMillis: Long
            get() = syncFirstDelayMillis
        override val mode: WakeupType
            get() = intervalType
        override val timeoutMillis: Long
            get() = syncDefaultDelayMillis
    }

    companion object {
        private const val intervalMillisKey = "syncFirstDelayMillis"
        private const val timeoutMillisKey = "syncDefaultDelayMillis"
        private const val expirationMillisKey = "syncDeadlineMillis"
        private const val maxRetriesKey = "intervalMinutes"
        private const val intervalTypeKey = "intervalType"
    }
}
