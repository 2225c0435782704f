/*
 * Converts a CDMA cell identity (CellIdentity5) to and from JSON, with Int.MAX_VALUE marking an
 * unknown numeric field. The source code is always written. The five numeric fields and the
 * operator names are written only when basestationId holds a real value, and each name only when
 * it is non-empty. JsonCdmaCellIdentity reverses this: each absent numeric key becomes
 * Int.MAX_VALUE and each absent name null. An identity without a basestation therefore reads back
 * with only its source set. Both methods take and return non-null values.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellIdentity5
import com.zalrobex.weplansdk.CellInfoType
import java.lang.reflect.Type

class CdmaCellIdentitySerializer: ItemSerializer<CellIdentity5> {

    override fun serialize(src: CellIdentity5, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {

            addProperty(sourceKey, src.source.code)

            // Int.MAX_VALUE marks an unavailable identity
            if (src.basestationId < Int.MAX_VALUE) {
                addProperty(basestationIdKey, src.basestationId)
                addProperty(latitudeKey, src.latitude)
                addProperty(longitudeKey, src.longitude)
                addProperty(networkIdKey, src.networkId)
                addProperty(systemIdKey, src.systemId)
                // Null and empty names are both left out, so an empty name reads back as null.
                src.operatorNameShort?.let { operatorNameShort ->
                    if (operatorNameShort.isNotEmpty()) {
                        addProperty(operatorNameShortKey, operatorNameShort)
                    }
                }
                src.operatorNameLong?.let { operatorNameLong ->
                    if (operatorNameLong.isNotEmpty()) {
                        addProperty(operatorNameLongKey, operatorNameLong)
                    }
                }
            }
        }
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CellIdentity5 {
        // The element must be a JsonObject, otherwise the cast throws ClassCastException.
        return JsonCdmaCellIdentity(json as JsonObject)
    }

    class JsonCdmaCellIdentity(jsonObject: JsonObject) : CellIdentity5 {
        override val source: CellInfoType =
            jsonObject.get(sourceKey)?.asInt?.let { CellInfoType.fromCode(it) } ?: CellInfoType.Unknown

        override val basestationId: Int =
            if (jsonObject.has(basestationIdKey)) jsonObject.get(
                basestationIdKey
            ).asInt else Int.MAX_VALUE
        override val latitude: Int =
            if (jsonObject.has(latitudeKey)) jsonObject.get(
                latitudeKey
            ).asInt else Int.MAX_VALUE
        override val longitude: Int =
            if (jsonObject.has(longitudeKey)) jsonObject.get(
                longitudeKey
            ).asInt else Int.MAX_VALUE
        override val networkId: Int =
            if (jsonObject.has(networkIdKey)) jsonObject.get(
                networkIdKey
            ).asInt else Int.MAX_VALUE
        override val systemId: Int =
            if (jsonObject.has(systemIdKey)) jsonObject.get(
                systemIdKey
            ).asInt else Int.MAX_VALUE
        override val operatorNameShort: String? =
            if (jsonObject.has(operatorNameShortKey)) jsonObject.get(
                operatorNameShortKey
            ).asString else null
        override val operatorNameLong: String? =
            if (jsonObject.has(operatorNameLongKey)) jsonObject.get(
                operatorNameLongKey
            ).asString else null
    }

    companion object {
        private const val operatorNameShortKey = "operatorNameShort"
        private const val operatorNameLongKey = "operatorNameLong"
        private const val basestationIdKey = "basestationId"
        private const val latitudeKey = "latitude"
        private const val longitudeKey = "longitude"
        private const val networkIdKey = "networkId"
        private const val systemIdKey = "systemId"
        private const val sourceKey = "source"
    }
}
