/*
 * Converts ConnectionType2 values to and from Gson JSON objects under keys that differ from the
 * property names: isAvailable is stored as realAccountInfoEnabled, isDataAvailable as
 * canUseTemporalId and id as validDays. serialize and JsonTemporalIdSettings use the same mapping,
 * so a value written here reads back with equal fields, and any key missing on read takes the
 * matching field of ConnectionType2.DefaultConnectionType.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConnectionType2
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class TemporalIdSettingsSerializer : ItemSerializer<ConnectionType2> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): ConnectionType2? {
        return json?.let { JsonTemporalIdSettings(it as JsonObject)}
    }

    override fun serialize(
        settings: ConnectionType2?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {

        return settings?.let {
            JsonObject().apply {
                addProperty("realAccountInfoEnabled", it.isAvailable)
                addProperty("canUseTemporalId", it.isDataAvailable)
                addProperty("validDays", it.id)
            }
        }
    }

    /**
     * Fields are read once at construction, so later changes to the source JsonObject are not seen
     * by this instance.
     */
    class JsonTemporalIdSettings(json: JsonObject): ConnectionType2 {
        override val isAvailable: Boolean = json["realAccountInfoEnabled"]?.asBoolean ?: ConnectionType2.DefaultConnectionType.isAvailable
        override val isDataAvailable: Boolean = json["canUseTemporalId"]?.asBoolean ?: ConnectionType2.DefaultConnectionType.isDataAvailable
        override val id: Int = json["validDays"]?.asInt ?: ConnectionType2.DefaultConnectionType.id
    }
}
