/*
 * Converts a Status to and from a JSON object holding two booleans. isSupported() is written under
 * "scanWifi" and isEnabled() under "badAccuracy". JsonTriggerSettings reads those same two keys
 * back into the matching methods, so a round trip keeps both values.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.Status
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class TriggerSettingsSerializer : ItemSerializer<Status> {
    override fun serialize(
        src: Status?,
        srcType: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // A null source returns null.
        return src?.let {
            JsonObject().apply {
                addProperty("scanWifi", src.isSupported())
                addProperty("badAccuracy", src.isEnabled())
            }
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Status? {
        // A null element returns null, and a non-object element makes the cast throw.
        return json?.let { JsonTriggerSettings(it as JsonObject) }
    }

    /**
     * Each absent key takes its value from Status.DefaultStatus, and both values are fixed when
     * the object is constructed.
     */
    class JsonTriggerSettings(json: JsonObject) : Status {

        /**
         * This private property shares its name with the isSupported() function. Kotlin allows
         * that because one is a property and the other a function, and the override simply returns
         * the field.
         */
        private val isSupported: Boolean =
            json["scanWifi"]?.asBoolean ?: Status.DefaultStatus.isSupported()

        private val isEnabled: Boolean =
            json["badAccuracy"]?.asBoolean ?: Status.DefaultStatus.isEnabled()

        override fun isSupported(): Boolean = isSupported

        override fun isEnabled(): Boolean = isEnabled

    }
}
