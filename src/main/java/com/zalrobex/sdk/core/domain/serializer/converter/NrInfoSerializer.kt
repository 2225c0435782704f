/*
 * Converts StateFlags to and from a JSON object of three booleans. serialize writes isRoaming,
 * isConnected and isAvailable under nrAvailable, enDcAvailable and dcNrRestricted. JsonNrInfo
 * reads each key back into the same method. When a key is missing, it falls back to
 * StateFlags.UnknownStateFlags for that key alone.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.StateFlags
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class NrInfoSerializer : ItemSerializer<StateFlags> {

    override fun serialize(
        src: StateFlags?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty("nrAvailable", it.isRoaming())
            addProperty("enDcAvailable", it.isConnected())
            addProperty("dcNrRestricted", it.isAvailable())
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): StateFlags? {
        // A null element gives null, and an element that is not an object fails the cast.
        return json?.let { jsonElement ->
            JsonNrInfo(jsonElement as JsonObject)
        }
    }

    companion object {
    }

    class JsonNrInfo(json: JsonObject) : StateFlags {

        private val nrAvailable = json["nrAvailable"]?.asBoolean ?: StateFlags.UnknownStateFlags.isRoaming()

        private val enDcAvailable = json["enDcAvailable"]?.asBoolean ?: StateFlags.UnknownStateFlags.isConnected()

        private val dcNrRestricted = json["dcNrRestricted"]?.asBoolean ?: StateFlags.UnknownStateFlags.isAvailable()

        override fun isAvailable(): Boolean = dcNrRestricted
        override fun isConnected(): Boolean = enDcAvailable
        override fun isRoaming(): Boolean = nrAvailable
        /**
         * serialize never writes this flag, so a deserialized object answers false even when every
         * key was missing.
         */
        override fun isUnknown(): Boolean = false
    }
}
