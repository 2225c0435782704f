/*
 * Converts CellConnectionInfo to and from a JSON object holding the registration flag, the
 * connection status code and the date in millis. Deserialization wraps the object in
 * JsonCellConnectionInfo, which reads every key once when it is built and applies its own default
 * to any absent key.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CellConnectionInfo
import com.zalrobex.weplansdk.CellConnectionStatus
import java.lang.reflect.Type

internal class CellConnectionInfoSerializer: ItemSerializer<CellConnectionInfo> {

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): CellConnectionInfo? {
        // A null element gives null; a non-null element must be a JsonObject, or the cast throws
        // ClassCastException.
        return json?.let { JsonCellConnectionInfo(it as JsonObject) }
    }

    override fun serialize(
        src: CellConnectionInfo?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        if (src == null){
            return null
        }
        return JsonObject().apply {
            addProperty(registeredKey, src.isRegistered)
            // The status is stored as its numeric code and turned back through
            // CellConnectionStatus.fromCode when read.
            addProperty(connectionStatusKey, src.cellConnectionStatus.code)
            addProperty(timestampKey, src.date.millis)
        }
    }

    class JsonCellConnectionInfo(json: JsonObject): CellConnectionInfo {

        /**
         * Missing keys give false, CellConnectionStatus.Unknown and WeplanDate(0). An empty object
         * therefore decodes to an unregistered record with unknown status at date millis 0.
         */
        override val isRegistered: Boolean =
            json.get(registeredKey)?.asBoolean ?: false
        override val cellConnectionStatus: CellConnectionStatus =
            json.get(connectionStatusKey)?.asInt?.let { CellConnectionStatus.fromCode(it) }
                ?: CellConnectionStatus.Unknown
        override val date: WeplanDate =
            json.get(timestampKey)?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0)
    }

    companion object{
        private const val registeredKey = "registered"
        private const val connectionStatusKey = "connectionStatus"
        private const val timestampKey = "timestamp"
    }
}
